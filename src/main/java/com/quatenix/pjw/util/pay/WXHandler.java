/*
 * Holds one WeChat API object and uses it to start WeChat payments. getInstance creates the single
 * handler, and its private constructor runs onCreate to create and register the IWXAPI before
 * sendReq or handleIntent can use it. payWX fetches signed payment parameters through PayModel,
 * copies them into a PayReq and sends it through sendReq. The outcome comes back later as an
 * intent, which the receiving component passes to handleIntent along with its own event handler.
 */
package com.quatenix.pjw.util.pay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.bean.WXParamBean;
import com.quatenix.pjw.model.PayModel;
import com.quatenix.pjw.model.base.ObserverHandler;

public class WXHandler extends SSOHandler {
    private static WXHandler instance;
    private IWXAPI iwxapi;

    public static WXHandler getInstance() {
        if (instance == null) {
            synchronized (WXHandler.class) {
                if (instance == null) {
                    instance = new WXHandler();
                }
            }
        }
        return instance;
    }

    private WXHandler() {
        onCreate();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The same app id string creates and registers the API, so changing it means changing both
        // places.
        iwxapi = WXAPIFactory.createWXAPI(APP.getContext(), "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    public void payWX() {
        // Nothing is sent until the subscription emits; a PayReq is built and sent on each onNext.
        PayModel.getWXParam().subscribe(new ObserverHandler<WXParamBean>() {
            @Override
            public void onNext(WXParamBean wxParamBean) {
                super.onNext(wxParamBean);
                // Every PayReq field is copied from the server's signed parameters, since the
                // request is sent exactly as it was signed.
                WXParamBean.ParamDetailBean paramDetail = wxParamBean.getSignParam();
                PayReq request = new PayReq();
                request.appId = paramDetail.getAppid();
                request.partnerId = paramDetail.getPartnerid();
                request.prepayId = paramDetail.getPrepayid();
                request.packageValue = paramDetail.getPackageValue();
                request.timeStamp = paramDetail.getTimestamp();
                request.nonceStr = paramDetail.getNoncestr();
                request.sign = paramDetail.getPaySign();
                sendReq(request);
            }
        });


    }

    public void sendReq(BaseReq baseReq) {
        iwxapi.sendReq(baseReq);
    }

    /**
     * Hands an incoming intent to the registered API, which reports the result to the given
     * handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        iwxapi.handleIntent(intent, iwxapiEventHandler);
    }
}
