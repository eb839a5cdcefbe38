/*
 * Carries an operation record together with lock, area and company names in one object on a
 * BaseBean subclass, and only stores and returns its fields. It mixes a primitive int type with a
 * boxed Integer sockType and a Long operatorTime, so only the boxed fields can report an absent
 * value as null.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class OperatorBean extends BaseBean
{

    private String sockIdRel1;

    /**
     * type is a primitive int and reads 0 when unset, while sockType below can be null.
     */
    private int type;
    private Integer sockType;


    private String userIdRel1;
    /**
     * A Long time, unlike the String operatorTime in LockOperatorBean; getOperatorTime returns
     * null until set, so callers that unbox it must check first.
     */
    private Long operatorTime;
    private String courierCode;
    private String receiverTel;
    private String operatorType;
    private String sockName;
    private String areaIdRel;
    private String areaName;
    private String companyName;

    public String getSockIdRel1()
    {
        return sockIdRel1;
    }

    public void setSockIdRel1(String sockIdRel1)
    {
        this.sockIdRel1 = sockIdRel1;
    }

    public String getUserIdRel1()
    {
        return userIdRel1;
    }

    public void setUserIdRel1(String userIdRel1)
    {
        this.userIdRel1 = userIdRel1;
    }

    public Long getOperatorTime()
    {
        return operatorTime;
    }

    public void setOperatorTime(Long operatorTime)
    {
        this.operatorTime = operatorTime;
    }

    public String getCourierCode()
    {
        return courierCode;
    }

    public void setCourierCode(String courierCode)
    {
        this.courierCode = courierCode;
    }

    public String getReceiverTel()
    {
        return receiverTel;
    }

    public void setReceiverTel(String receiverTel)
    {
        this.receiverTel = receiverTel;
    }

    public String getOperatorType()
    {
        return operatorType;
    }

    public void setOperatorType(String operatorType)
    {
        this.operatorType = operatorType;
    }

    public String getSockName()
    {
        return sockName;
    }

    public void setSockName(String sockName)
    {
        this.sockName = sockName;
    }

    public String getAreaIdRel()
    {
        return areaIdRel;
    }

    public void setAreaIdRel(String areaIdRel)
    {
        this.areaIdRel = areaIdRel;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }


    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Returns the Integer as stored, and assigning it to an int when it is null throws
     * NullPointerException.
     */
    public Integer getSockType() {
        return sockType;
    }

    public void setSockType(Integer sockType) {
        this.sockType = sockType;
    }
}
