/*
 * Runs a courier delivery on DeliverActivity through WeChat payment twice: first with a cancelled
 * result, then with a paid one. Each result reaches WXPayEntryActivity the way the open SDK
 * delivers it. The delivery screen is paused and stopped while the entry activity runs, then
 * restarted, as when WeChat comes to the front and leaves. The backend's operators table is
 * counted to show that only the paid round adds a delivery record.
 */
package com.quatenix.pjw.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.courier.DeliverActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LockStandIn;

/** WeChat hands the pay result to the app; when paid, the delivery goes on. */
public class WXPayEntryActivityTest extends FlowTestBase {

    /** The result as WeChat sends it (through the open SDK's own sender) to WXPayEntryActivity. */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the PayResp fields, errCode among them, into the bundle that the entry
        // activity receives.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The SDK starts the target activity through the application context. Robolectric records
        // that start instead of running it, so the next line takes the recorded intent and builds
        // the activity by hand.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() drives the activity through create, start and resume before returning it, so the
        // pay result has been handed over by the time the caller checks whether the activity is
        // finishing.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void paidWeChatResultOpensTheBoxAndCancelledOneDoesNot() {
        signIn(COURIER, true);
        LockStandIn.install("PJW2101", LockStandIn.APP_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverActivity.class).putExtra("deviceName", "PJW2101");
        ActivityController<DeliverActivity> controller = Robolectric.buildActivity(DeliverActivity.class, intent).setup();
        DeliverActivity d = controller.get();
        ((EditText) d.findViewById(R.id.et_courier_code)).setText("YT400001");
        ((EditText) d.findViewById(R.id.et_phone)).setText(RESIDENT);
        // Baseline taken before either round, so both rounds are measured against the same count.
        int ops = backend.table("operators").size();
        // Cancel comes first: it must leave the count unchanged. Then the paid round, on the same
        // screen with the same inputs, must add exactly one record.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            d.findViewById(R.id.tv_deliver).performClick();
            pick(1); // WeChat: the app asks the backend for the signed order, then WeChat comes to the front
            assertEquals("wx", last("orders").get("channel"));
            // Stopping the delivery screen before the result arrives matches WeChat covering it.
            // The restart and resume that follow let the screen react on return.
            controller.pause().stop();
            assertTrue(payResult(errCode).isFinishing());
            controller.restart().resume();
            idleFor(5);
            assertEquals(errCode == BaseResp.ErrCode.ERR_OK ? ops + 1 : ops, backend.table("operators").size());
        }
        // Read after the loop, so this is the record from the paid round, the only one the loop
        // adds.
        assertEquals("YT400001", last("operators").get("courierCode"));
        assertNotNull(row("outbox", "channel", "sms")); // paid: the receiver gets an SMS
        // String.valueOf makes the check pass whether the backend holds userType as a number or as
        // a string.
        assertEquals("4", String.valueOf(last("userLocks").get("userType")));
        assertEquals(SuccessActivity.class.getName(), started(d));
    }
}
