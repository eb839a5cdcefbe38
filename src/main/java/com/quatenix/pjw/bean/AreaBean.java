package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * One area (residential compound) as the area lookups return it.
 */
public class AreaBean extends BaseBean
{

    private String areaId;
    private String areaName;
    private String areaProvince;
    private String areaCity;
    private String areaRegion;

    public String getAreaId()
    {
        return areaId;
    }

    public void setAreaId(String areaId)
    {
        this.areaId = areaId;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getAreaProvince()
    {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince)
    {
        this.areaProvince = areaProvince;
    }

    public String getAreaCity()
    {
        return areaCity;
    }

    public void setAreaCity(String areaCity)
    {
        this.areaCity = areaCity;
    }

    public String getAreaRegion()
    {
        return areaRegion;
    }

    public void setAreaRegion(String areaRegion)
    {
        this.areaRegion = areaRegion;
    }
}
