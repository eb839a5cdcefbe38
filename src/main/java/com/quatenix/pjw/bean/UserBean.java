package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Sign-in answer; token is null or empty when sign-in is refused.
 */
public class UserBean extends BaseBean
{

    /**
     * Null and empty both mean refused, so check both.
     */
    private String token;

    public String getToken()
    {
        return token;
    }
}
