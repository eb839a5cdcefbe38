/*
 * Read-only courier record from API answers, wrapped in a ResultBean by selectCourier and
 * applyCourier. courierType is a String, so compare it with "1" or "2" as text, not as a number.
 */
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

    public String getCourierWorknum()
    {
        return courierWorknum;
    }

    public String getCourierCompany()
    {
        return courierCompany;
    }

    public String getCourierType()
    {
        return courierType;
    }
}
