/*
 * Carries the signed parameters the server returns for a pay request, nested in signParam. Every
 * value is kept as a String exactly as sent, timestamp included.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * WeChat pay parameters from the server.
 */
public class WXParamBean extends BaseBean
{

    /**
     * Null when the answer has no signParam object.
     */
    private ParamDetailBean signParam;

    public ParamDetailBean getSignParam()
    {
        return signParam;
    }

    /**
     * The signed parameters of a WeChat pay request.
     */
    public static class ParamDetailBean
    {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * With no SerializedName annotation, Gson reads this from a JSON key named packageValue;
         * package itself cannot be a Java field name.
         */
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String paySign;

        public String getAppid()
        {
            return appid;
        }

        public String getPartnerid()
        {
            return partnerid;
        }

        public String getPrepayid()
        {
            return prepayid;
        }

        public String getPackageValue()
        {
            return packageValue;
        }

        public String getNoncestr()
        {
            return noncestr;
        }

        public String getTimestamp()
        {
            return timestamp;
        }

        public String getPaySign()
        {
            return paySign;
        }

    }
}
