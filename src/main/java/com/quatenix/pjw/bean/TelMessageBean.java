package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Answer to a text message sent to a phone.
 */
public class TelMessageBean extends BaseBean
{

    private String telNum;
    private String content;

    public String getTelNum()
    {
        return telNum;
    }

    public void setTelNum(String telNum)
    {
        this.telNum = telNum;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
