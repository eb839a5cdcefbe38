/*
 * Holds one string, alipayStr, which starts null and is returned exactly as set.
 */
package com.quatenix.pjw.bean;

public class AliParamBean
{

    private String alipayStr;

    public String getAlipayStr()
    {
        return alipayStr;
    }

    public void setAlipayStr(String alipayStr)
    {
        this.alipayStr = alipayStr;
    }
}
