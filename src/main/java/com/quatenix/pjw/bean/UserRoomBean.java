/*
 * Links a user to a room by the string ids userIdRel and roomIdRel, with userType also a String;
 * all three start null, and the accessors store and return them unchanged.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class UserRoomBean extends BaseBean
{

    private String roomIdRel;
    private String userIdRel;
    private String userType;

    public String getRoomIdRel()
    {
        return roomIdRel;
    }

    public void setRoomIdRel(String roomIdRel)
    {
        this.roomIdRel = roomIdRel;
    }

    public String getUserIdRel()
    {
        return userIdRel;
    }

    public void setUserIdRel(String userIdRel)
    {
        this.userIdRel = userIdRel;
    }

    public String getUserType()
    {
        return userType;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }
}
