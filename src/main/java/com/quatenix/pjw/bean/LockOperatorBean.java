/*
 * Records one lock operation, naming the lock and user by sockIdRel1 and userIdRel1, along with
 * the courier code, receiver phone, operation type and time. Unlike most beans here, it does not
 * extend BaseBean. operatorTime is a String, whereas OperatorBean keeps the same name as a Long,
 * so moving data between the two needs a conversion.
 */
package com.quatenix.pjw.bean;

public class LockOperatorBean
{

    private String courierCode;
    /**
     * Primitive int, so an id that was never set reads as 0.
     */
    private int id;
    private String operatorTime;
    private String operatorType;
    private String receiverTel;
    private String sockIdRel1;
    private String userIdRel1;

    public String getCourierCode()
    {
        return courierCode;
    }

    public void setCourierCode(String courierCode)
    {
        this.courierCode = courierCode;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getOperatorTime()
    {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime)
    {
        this.operatorTime = operatorTime;
    }

    public String getOperatorType()
    {
        return operatorType;
    }

    public void setOperatorType(String operatorType)
    {
        this.operatorType = operatorType;
    }

    public String getReceiverTel()
    {
        return receiverTel;
    }

    public void setReceiverTel(String receiverTel)
    {
        this.receiverTel = receiverTel;
    }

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
}
