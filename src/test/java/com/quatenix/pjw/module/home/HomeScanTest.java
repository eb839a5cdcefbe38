/*
 * Drives the home tab's scan flow against the test backend and a LockStandIn. Each test installs a
 * lock and hands a scanned code string to the scan helper, which returns a MainActivity. It then
 * advances looper time with idleFor and checks three things: the lock's open count, the next
 * screen started, and the rows left in the backend tables. Codes with an id key lead to a lock,
 * codes with an areaId key lead to the resident's box list, and codes without a usable query are
 * refused with a toast. grant reads the shared userLocks table so tests can inspect or change the
 * resident's right on a lock.
 */
package com.quatenix.pjw.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.module.person.UserExpressActivity;
import com.quatenix.pjw.module.result.ErrorActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.LockStandIn;

/** Scanning a lock (it opens) and an area (open one's box) from the home tab. */
public class HomeScanTest extends FlowTestBase {

    /**
     * Returns the first userLocks row that ties RESIDENT to the given lock id, or null when none
     * does. The row is the live map held in the table, so a put on it changes the backend's grant
     * directly, as the refusal test does with openNum.
     */
    private Map<String, Object> grant(String lock) {
        for (Map<String, Object> g : backend.table("userLocks")) {
            if (RESIDENT.equals(g.get("userIdRel")) && lock.equals(g.get("sockIdRel"))) return g;
        }
        return null;
    }

    @Test
    public void temporaryUserScansLockAndItOpensOnce() {
        // The lock reports power 33, which the test later expects on the lock row as the string
        // "33".
        LockStandIn lock = LockStandIn.install("PJW2001", LockStandIn.APP_PASSWORD).power(33);
        MainActivity main = scan(RESIDENT, false, "https://pjw.example/open?id=PJW2001");
        // Five seconds of looper time let the lock exchange finish before anything is checked.
        idleFor(5);
        assertEquals(1, lock.opens());
        Intent success = shadowOf(main).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("PJW2001", success.getStringExtra("deviceName"));
        // The newest operators row records this open; it must name the resident in userIdRel1 and
        // carry type "0".
        Map<String, Object> op = last("operators");
        assertEquals(RESIDENT, op.get("userIdRel1"));
        assertEquals("0", op.get("type"));
        assertEquals("33", row("locks", "sockId", "PJW2001").get("sockPower"));
        assertEquals(0L, row("locks", "sockId", "PJW2001").get("sockStatus"));
        // The temporary grant's remaining opens end at "0", so the same grant cannot open this
        // lock again.
        assertEquals("0", grant("PJW2001").get("openNum"));
    }

    @Test
    public void badCodeNoRightAndRevokedRightAreRefused() {
        LockStandIn lock = LockStandIn.install("PJW1001", LockStandIn.APP_PASSWORD);
        // A code without a '?' and one whose query lacks an id key are both bad codes: a toast and
        // no new screen.
        MainActivity main = scan(RESIDENT, false, "no-query-here");
        assertEquals(main.getString(R.string.err_qr_code), latestToast());
        assertNull(started(main));
        main = scan(RESIDENT, false, "x?PJW1001");
        assertEquals(main.getString(R.string.err_qr_code), latestToast());
        assertNull(started(main));
        // no grant on this lock
        assertEquals(ErrorActivity.class.getName(), started(scan(RESIDENT, false, "x?id=PJW1002")));
        // a temporary grant with no opens left
        grant("PJW2001").put("openNum", "0");
        assertEquals(ErrorActivity.class.getName(), started(scan(RESIDENT, false, "x?id=PJW2001&t=1")));
        // the master revokes the grant while the lock is opening: the backend answers 1043
        int ops = backend.table("operators").size();
        // The grant still exists when the scan starts, so the lock is opened. Removing the grant
        // before the looper runs makes the later record step fail instead.
        main = scan(RESIDENT, false, "x?id=PJW1001");
        backend.table("userLocks").remove(grant("PJW1001"));
        idleFor(5);
        assertEquals(1, lock.opens());
        assertEquals(ErrorActivity.class.getName(), started(main));
        // The refused record adds no operator row, so the table keeps the size counted before the
        // scan.
        assertEquals(ops, backend.table("operators").size());
    }

    @Test
    public void lockThatDoesNotAnswerEndsInOpenFailureToast() {
        // Out of range the lock never answers; twelve seconds is well past the five the other
        // tests wait, so the open has time to give up.
        LockStandIn.install("PJW1001", LockStandIn.APP_PASSWORD).setInRange(false);
        int ops = backend.table("operators").size();
        MainActivity main = scan(RESIDENT, false, "x?id=PJW1001");
        idleFor(12);
        assertEquals(main.getString(R.string.err_open), latestToast());
        assertNull(started(main));
        // A failed open writes no operator row.
        assertEquals(ops, backend.table("operators").size());
    }

    @Test
    public void bluetoothOffIsTurnedOnThenTheNextScanOpens() {
        LockStandIn lock = LockStandIn.install("PJW1001", LockStandIn.APP_PASSWORD);
        // With the adapter off, the scan's next started screen is the ACTION_REQUEST_ENABLE
        // request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = scan(RESIDENT, false, "x?id=PJW1001");
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // The adapter is switched on before RESULT_OK is delivered, so the activity finds
        // Bluetooth enabled when it handles the result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        // After the enable result the code is fed in again through scanned, and this second scan
        // is the one that opens the lock exactly once.
        scanned(main, "x?id=PJW1001");
        idleFor(5);
        assertEquals(1, lock.opens());
        assertEquals(SuccessActivity.class.getName(), started(main));
        // No dialog is left on screen after the enable request and the open.
        assertNoDialogShowing();
    }

    @Test
    public void residentScansAreaAndOpensOwnBox() {
        LockStandIn lock = LockStandIn.install("PJW1001", LockStandIn.APP_PASSWORD);
        // An areaId code starts UserExpressActivity rather than opening a lock. The started intent
        // is built into a real activity so its box lists load.
        MainActivity main = scan(RESIDENT, false, "x?areaId=A440106001000000000001");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserExpressActivity.class.getName(), intent.getComponent().getClassName());
        UserExpressActivity express = Robolectric.buildActivity(UserExpressActivity.class, intent).setup().get();
        idle();
        TagFlowLayout own = express.findViewById(R.id.fl_person);
        TagFlowLayout shared = express.findViewById(R.id.fl_common);
        // fl_person holds the resident's own boxes and fl_common the shared ones; only the own box
        // is tapped.
        assertEquals(1, own.getChildCount());
        assertEquals("1号箱", ((TextView) own.getChildAt(0).findViewById(R.id.tv_lock_name)).getText().toString());
        assertEquals("小柜1", ((TextView) shared.getChildAt(0).findViewById(R.id.tv_lock_name)).getText().toString());
        own.getChildAt(0).performClick();
        idleFor(5);
        assertEquals(1, lock.opens());
        assertEquals(RESIDENT, last("operators").get("userIdRel1"));
        // The box screen starts SuccessActivity for a result and passes the tapped box's name as
        // boxName.
        Intent success = shadowOf(express).getNextStartedActivityForResult().intent;
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1号箱", success.getStringExtra("boxName"));
    }
}
