/*
 * Tests DeliverActivity opened directly with a deviceName and the area flag, as the area box list
 * opens it, with a LockStandIn installed for that device. A delivery needs a parcel code, a valid
 * phone, a box and a price row. A pay-choice dialog then decides whether the lock opens after an
 * Alipay payment or at once without paying. PayTask's test switch sets whether Alipay reports
 * paid, and the @After hook sets it back to unpaid so no test leaves a paid answer behind.
 */
package com.quatenix.pjw.module.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.result.SuccessActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.LockStandIn;

/** A courier delivers into a box (opened from an area's box list). */
public class DeliverActivityTest extends FlowTestBase {

    /**
     * The LockStandIn of the device under test, kept so a test can count opens or move it out of
     * range.
     */
    private LockStandIn lock;

    private DeliverActivity deliver(String name) {
        signIn(COURIER, true);
        lock = LockStandIn.install(name, LockStandIn.APP_PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverActivity.class)
                .putExtra("deviceName", name).putExtra("area", true);
        return Robolectric.buildActivity(DeliverActivity.class, intent).setup().get();
    }

    /**
     * Fills both inputs without running the looper; the click that follows does that.
     */
    private static void type(DeliverActivity d, String code, String phone) {
        ((EditText) d.findViewById(R.id.et_courier_code)).setText(code);
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
    }

    /**
     * Each click runs the main looper so the toasts, dialogs and requests it starts are handled
     * before the asserts.
     */
    private void click(DeliverActivity d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void paidByAlipayDeliversNotifiesAndGrantsReceiver() {
        DeliverActivity d = deliver("PJW3001");
        click(d, R.id.tv_scan);
        // The scan result fills the courier code field, as the assert below checks.
        scanned(d, "SF200001");
        ((EditText) d.findViewById(R.id.et_phone)).setText(RESIDENT);
        assertEquals("SF200001", ((EditText) d.findViewById(R.id.et_courier_code)).getText().toString());
        int outbox = backend.table("outbox").size();
        PayTask.answerPaidForTest(true);
        click(d, R.id.tv_deliver);
        // The first pay choice is Alipay; with the paid answer set, the success toast shows before
        // the box opens.
        pick(0); // Alipay
        assertEquals(d.getString(R.string.success_pay), latestToast());
        idleFor(5);
        Map<String, Object> op = last("operators");
        assertEquals("SF200001", op.get("courierCode"));
        assertEquals(RESIDENT, op.get("receiverTel"));
        assertEquals(1L, row("locks", "sockId", "PJW3001").get("sockStatus"));
        assertEquals(outbox + 3, backend.table("outbox").size()); // SMS, WeChat and push notices
        assertEquals("SF200001", last("sends").get("expressNum"));
        // The receiver's new grant is checked as one joined string: its phone, the lock, userType
        // 4 and openNum 1.
        Map<String, Object> grant = last("userLocks");
        assertEquals(RESIDENT + " PJW3001 4 1", grant.get("userIdRel") + " " + grant.get("sockIdRel") + " "
                + grant.get("userType") + " " + grant.get("openNum"));
        assertEquals(SuccessActivity.class.getName(), started(d));
        assertTrue(d.isFinishing());
    }

    @Test
    public void wrongInputsAndUnpaidAlipayAreRefusedThenOpensWithoutPaying() {
        DeliverActivity d = deliver("PJW4001");
        type(d, "SF300001", "");
        click(d, R.id.tv_deliver);
        assertEquals(d.getString(R.string.toast_phone), latestToast());
        // A seven-digit number gives the same phone toast as an empty one.
        type(d, "SF300001", "1380000");
        click(d, R.id.tv_deliver);
        assertEquals(d.getString(R.string.toast_phone), latestToast());
        type(d, "", RESIDENT);
        click(d, R.id.tv_deliver);
        assertEquals(d.getString(R.string.empty_courier_code), latestToast());
        click(d, R.id.tv_redeliver);
        assertEquals(d.getString(R.string.err_redeliver), latestToast());
        // Built without extras, this screen has no box, so delivery stops at err_box before any
        // pay choice is offered.
        DeliverActivity noBox = Robolectric.buildActivity(DeliverActivity.class).setup().get();
        type(noBox, "SF300001", RESIDENT);
        click(noBox, R.id.tv_deliver);
        assertEquals(d.getString(R.string.err_box), latestToast());
        assertNoDialogShowing(); // no pay choice without a box
        int ops = backend.table("operators").size(), outbox = backend.table("outbox").size();
        type(d, "SF300001", RESIDENT);
        // Removing the first price row makes the price step fail with err_request; the row is put
        // back straight after.
        Map<String, Object> price = backend.table("prices").remove(0);
        click(d, R.id.tv_deliver); // no price row
        assertEquals(d.getString(R.string.err_request), latestToast());
        backend.table("prices").add(price);
        click(d, R.id.tv_deliver);
        pick(0); // Alipay, not paid
        idleFor(5);
        assertEquals(d.getString(R.string.fail_pay), latestToast());
        // An unpaid Alipay attempt writes no operator record.
        assertEquals(ops, backend.table("operators").size());
        click(d, R.id.tv_deliver);
        pick(2); // open without paying: the lock is found but does not answer
        lock.setInRange(false);
        idleFor(12);
        assertEquals(d.getString(R.string.err_open), latestToast());
        assertNoDialogShowing();
        lock.setInRange(true);
        click(d, R.id.tv_deliver);
        pick(2); // the next try opens it
        idleFor(5);
        assertEquals("SF300001", last("operators").get("courierCode"));
        assertEquals(outbox + 2, backend.table("outbox").size()); // no SMS when unpaid
        assertEquals(SuccessActivity.class.getName(), started(d));
        // No sms notice was queued at any point in this test.
        assertNull(row("outbox", "channel", "sms"));
    }
}
