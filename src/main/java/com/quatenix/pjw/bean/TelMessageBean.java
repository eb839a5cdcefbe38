package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Answer to a text message sent to a phone.
 */
public class TelMessageBean extends BaseBean
{
}
