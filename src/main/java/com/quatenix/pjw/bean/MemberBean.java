package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * A member of a lock or room: user id (phone), user type (1 master, 2 family, 3 courier, 4 temporary) and open count.
 */
public class MemberBean extends BaseBean
{

    private String userId;
    /**
     * This is an int, so a missing key reads as 0, which is none of the four types. openNum stays
     * the String the API sends.
     */
    private int userType;
    private String openNum;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public int getUserType()
    {
        return userType;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    public String getOpenNum()
    {
        return openNum;
    }

    public void setOpenNum(String openNum)
    {
        this.openNum = openNum;
    }
}
