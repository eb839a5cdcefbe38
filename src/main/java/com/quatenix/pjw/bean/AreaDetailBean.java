package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;
import java.util.List;

/**
 * A courier's area with the locks it holds (respSockModels).
 */
public class AreaDetailBean extends BaseBean
{

    private String areaId;
    private String areaName;
    private String areaProvince;
    private String areaCity;
    private String areaRegion;
    private List<LockBean> respSockModels;

    public String getAreaId()
    {
        return areaId;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public String getAreaProvince()
    {
        return areaProvince;
    }

    public String getAreaCity()
    {
        return areaCity;
    }

    public String getAreaRegion()
    {
        return areaRegion;
    }

    public List<LockBean> getRespSockModels()
    {
        return respSockModels;
    }
}
