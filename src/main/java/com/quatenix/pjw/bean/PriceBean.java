/*
 * Holds one price record with separate alipayNum and weixinNum strings, an int id, Long create and
 * update times, and updateProple as a string; accessors store and return values unchanged.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class PriceBean extends BaseBean
{

    /**
     * A String, so any numeric value it holds stays text and is not parsed here.
     */
    private String alipayNum;
    /**
     * Both times are boxed Longs, so each reads null until set rather than 0 as the int id does.
     */
    private Long createTime;
    private int id;
    private String updateProple;
    private Long updateTime;
    private String weixinNum;

    public String getAlipayNum()
    {
        return alipayNum;
    }

    public void setAlipayNum(String alipayNum)
    {
        this.alipayNum = alipayNum;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getUpdateProple()
    {
        return updateProple;
    }

    public void setUpdateProple(String updateProple)
    {
        this.updateProple = updateProple;
    }

    public Long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getWeixinNum()
    {
        return weixinNum;
    }

    public void setWeixinNum(String weixinNum)
    {
        this.weixinNum = weixinNum;
    }
}
