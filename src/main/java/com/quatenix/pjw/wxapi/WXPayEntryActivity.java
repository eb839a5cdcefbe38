package com.quatenix.pjw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.module.courier.DeliverActivity;
import com.quatenix.pjw.util.pay.WXHandler;

/**
 * WeChat's pay result entry. A paid result marks the open delivery screen paid, so that
 * DeliverActivity.onResume opens the lock; any other result leaves it unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is the handler, so WeChat's result arrives in onResp.
        WXHandler.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step when this activity is reused for a new result.
        setIntent(intent);
        WXHandler.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
                && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This screen is not in AppManager, so the current one is the screen that started the payment.
            Activity activity = AppManager.getAppManager().currentActivity();
            // If another screen is current, the payment is not recorded here.
            if (activity instanceof DeliverActivity) {
                ((DeliverActivity) activity).getPresenter().setPay(true);
            }
        }
        // Finishes on every response, paid or not, returning to the screen underneath.
        finish();
    }
}
