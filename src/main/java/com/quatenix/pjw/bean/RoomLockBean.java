/*
 * Pairs a user id with the list of LockBean records returned for it.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

import java.util.List;

public class RoomLockBean extends BaseBean
{

    private String userIdRel;
    private List<LockBean> respSockModels;

    public String getUserIdRel()
    {
        return userIdRel;
    }

    public void setUserIdRel(String userIdRel)
    {
        this.userIdRel = userIdRel;
    }

    /**
     * Returns the very list that was set, or null before that, so edits made through it change
     * this bean.
     */
    public List<LockBean> getRespSockModels()
    {
        return respSockModels;
    }

    public void setRespSockModels(List<LockBean> respSockModels)
    {
        this.respSockModels = respSockModels;
    }


}
