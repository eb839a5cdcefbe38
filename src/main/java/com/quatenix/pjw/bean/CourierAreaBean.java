/*
 * Links a user to an area through the string ids areaIdRel and userIdRel, with userType held as a
 * string and id as an int that defaults to 0; every accessor just stores or returns its field.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class CourierAreaBean extends BaseBean
{

    private String areaIdRel;
    private int id;
    private String userIdRel;
    private String userType;

    public String getAreaIdRel()
    {
        return areaIdRel;
    }

    public void setAreaIdRel(String areaIdRel)
    {
        this.areaIdRel = areaIdRel;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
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
