/*
 * Links a user to a lock through userIdRel and sockIdRel, carrying openNum as a String, and
 * userType and id as ints that read 0 until set; accessors store and return fields unchanged.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class UserLockBean extends BaseBean
{

    private int id;
    private String openNum;
    /**
     * Named sockIdRel here, but sockId in LockBean and sockIdRel1 in the operator beans.
     */
    private String sockIdRel;
    private String userIdRel;
    private int userType;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getOpenNum()
    {
        return openNum;
    }

    public void setOpenNum(String openNum)
    {
        this.openNum = openNum;
    }

    public String getSockIdRel()
    {
        return sockIdRel;
    }

    public void setSockIdRel(String sockIdRel)
    {
        this.sockIdRel = sockIdRel;
    }

    public String getUserIdRel()
    {
        return userIdRel;
    }

    public void setUserIdRel(String userIdRel)
    {
        this.userIdRel = userIdRel;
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
