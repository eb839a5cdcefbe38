/*
 * Describes one lock together with per-user data, openNum and userType, as plain properties on a
 * BaseBean subclass, and is the element type of the list in RoomLockBean. Accessors store and
 * return fields without checks or conversion. String fields start null, and the int fields
 * sockStatus, sockType and userType start at 0.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class LockBean extends BaseBean
{

    private String areaIdRel;
    private String createTime;
    private String initCode;
    /**
     * openNum is a String here, so any number it holds is text and is not parsed or range-checked
     * by this class.
     */
    private String openNum;
    private String password;
    /**
     * A second password string kept separately from password; the class does not relate the two.
     */
    private String passwordReal;
    private String sockId;
    private String sockMaster;
    private String sockName;
    private String sockPower;
    /**
     * The three int fields cannot be null, so a missing value arrives as 0.
     */
    private int sockStatus;
    private int sockType;
    private String updateTime;
    /**
     * userType is an int here, whereas CourierAreaBean, RoomDetailBean and UserRoomBean hold
     * userType as a String, so values copied between them need a conversion.
     */
    private int userType;

    public String getAreaIdRel()
    {
        return areaIdRel;
    }

    public void setAreaIdRel(String areaIdRel)
    {
        this.areaIdRel = areaIdRel;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getInitCode()
    {
        return initCode;
    }

    public void setInitCode(String initCode)
    {
        this.initCode = initCode;
    }

    public String getOpenNum()
    {
        return openNum;
    }

    public void setOpenNum(String openNum)
    {
        this.openNum = openNum;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPasswordReal()
    {
        return passwordReal;
    }

    public void setPasswordReal(String passwordReal)
    {
        this.passwordReal = passwordReal;
    }

    public String getSockId()
    {
        return sockId;
    }

    public void setSockId(String sockId)
    {
        this.sockId = sockId;
    }

    public String getSockMaster()
    {
        return sockMaster;
    }

    public void setSockMaster(String sockMaster)
    {
        this.sockMaster = sockMaster;
    }

    public String getSockName()
    {
        return sockName;
    }

    public void setSockName(String sockName)
    {
        this.sockName = sockName;
    }

    public String getSockPower()
    {
        return sockPower;
    }

    public void setSockPower(String sockPower)
    {
        this.sockPower = sockPower;
    }

    public int getSockStatus()
    {
        return sockStatus;
    }

    public void setSockStatus(int sockStatus)
    {
        this.sockStatus = sockStatus;
    }

    public int getSockType()
    {
        return sockType;
    }

    public void setSockType(int sockType)
    {
        this.sockType = sockType;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public int getUserType()
    {
        return userType;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }
}
