package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * WeChat pay parameters from the server.
 */
public class WXParamBean extends BaseBean
{

    private ParamDetailBean signParam;

    public ParamDetailBean getSignParam()
    {
        return signParam;
    }

    public void setSignParam(ParamDetailBean signParam)
    {
        this.signParam = signParam;
    }

    /**
     * The signed parameters of a WeChat pay request.
     */
    public static class ParamDetailBean
    {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String paySign;

        public String getAppid()
        {
            return appid;
        }

        public void setAppid(String appid)
        {
            this.appid = appid;
        }

        public String getPartnerid()
        {
            return partnerid;
        }

        public void setPartnerid(String partnerid)
        {
            this.partnerid = partnerid;
        }

        public String getPrepayid()
        {
            return prepayid;
        }

        public void setPrepayid(String prepayid)
        {
            this.prepayid = prepayid;
        }

        public String getPackageValue()
        {
            return packageValue;
        }

        public void setPackageValue(String packageValue)
        {
            this.packageValue = packageValue;
        }

        public String getNoncestr()
        {
            return noncestr;
        }

        public void setNoncestr(String noncestr)
        {
            this.noncestr = noncestr;
        }

        public String getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(String timestamp)
        {
            this.timestamp = timestamp;
        }

        public String getPaySign()
        {
            return paySign;
        }

        public void setPaySign(String paySign)
        {
            this.paySign = paySign;
        }
    }
}
