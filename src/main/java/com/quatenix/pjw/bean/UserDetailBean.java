package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * User details; openId is the WeChat open id, null when the user has none.
 */
public class UserDetailBean extends BaseBean
{

    /**
     * Check for null before sending a WeChat notice with it.
     */
    private String openId;

    public String getOpenId()
    {
        return openId;
    }
}
