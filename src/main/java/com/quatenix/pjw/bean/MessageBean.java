package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Answer to a push message sent to a user.
 */
public class MessageBean extends BaseBean
{
}
