/*
 * Holds one area's id, name and location parts as read from the area API answers; the fields have
 * only getters, so values come from the JSON converter.
 */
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
}
