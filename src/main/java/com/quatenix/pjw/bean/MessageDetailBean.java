/*
 * Holds the details of one sent message: sender and receiver phone numbers, send status and type,
 * an express number and the lock name, all stored and returned unchanged. It does not extend
 * BaseBean. Its field names match SendRecordBean's, except that createTime here is a Long rather
 * than a String.
 */
package com.quatenix.pjw.bean;

public class MessageDetailBean
{

    /**
     * Boxed Long, so the getter returns null when no time was set, and unboxing that null into a
     * long throws NullPointerException.
     */
    private Long createTime;
    private String expressNum;
    private int id;
    private String receiveTel;
    private String sendStatus;
    private String sendTel;
    private String sendType;
    private String sockName;

    public Long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public String getExpressNum()
    {
        return expressNum;
    }

    public void setExpressNum(String expressNum)
    {
        this.expressNum = expressNum;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getReceiveTel()
    {
        return receiveTel;
    }

    public void setReceiveTel(String receiveTel)
    {
        this.receiveTel = receiveTel;
    }

    public String getSendStatus()
    {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus)
    {
        this.sendStatus = sendStatus;
    }

    public String getSendTel()
    {
        return sendTel;
    }

    public void setSendTel(String sendTel)
    {
        this.sendTel = sendTel;
    }

    public String getSendType()
    {
        return sendType;
    }

    public void setSendType(String sendType)
    {
        this.sendType = sendType;
    }

    public String getSockName()
    {
        return sockName;
    }

    public void setSockName(String sockName)
    {
        this.sockName = sockName;
    }
}
