package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Courier profile; courierType "1" is a registered home-delivery courier, "2" a pending request.
 */
public class CourierBean extends BaseBean
{

    private String courierName;
    private String courierWorknum;
    private String courierCompany;
    private String courierType;

    public String getCourierName()
    {
        return courierName;
    }

    public void setCourierName(String courierName)
    {
        this.courierName = courierName;
    }

    public String getCourierWorknum()
    {
        return courierWorknum;
    }

    public void setCourierWorknum(String courierWorknum)
    {
        this.courierWorknum = courierWorknum;
    }

    public String getCourierCompany()
    {
        return courierCompany;
    }

    public void setCourierCompany(String courierCompany)
    {
        this.courierCompany = courierCompany;
    }

    public String getCourierType()
    {
        return courierType;
    }

    public void setCourierType(String courierType)
    {
        this.courierType = courierType;
    }
}
