/*
 * Follows a courier from the main screen's scan into AreaLockActivity, which lists an area's free
 * boxes in groups by size. From there it goes either to DeliverActivity for a tapped box or to
 * RoomActivity when the area offers room delivery. LockStandIn takes the place of the lock
 * hardware and counts opens. Afterwards the backend tables are read to check the delivery record,
 * the lock state, the receiver's grant and the queued notices.
 */
package com.quatenix.pjw.module.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.module.room.RoomActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.LockStandIn;

/** A courier scans an area's code, picks a box, or delivers to a room when there is no plain box. */
public class CourierScanTest extends FlowTestBase {

    private AreaLockActivity areaScreen(String areaId) {
        // The main screen must turn a code with an areaId query into an AreaLockActivity intent,
        // which is then built as a real activity.
        MainActivity main = scan(COURIER, true, "x?areaId=" + areaId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaLockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AreaLockActivity.class, intent).setup().get();
    }

    /**
     * Joins the tv_lock labels of every child in one box group with single spaces, e.g. "1号箱 2号箱";
     * an empty group gives "".
     */
    private static String names(AreaLockActivity a, int layout) {
        StringBuilder s = new StringBuilder();
        ViewGroup group = a.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            s.append(((TextView) group.getChildAt(i).findViewById(R.id.tv_lock)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void courierSeesFreeBoxesBySizeAndTapsOneToDeliver() {
        LockStandIn.install("PJW1002", LockStandIn.APP_PASSWORD);
        AreaLockActivity area = areaScreen("A440106001000000000001");
        assertEquals("1号箱 2号箱", names(area, R.id.fl_box));
        assertEquals(View.GONE, area.findViewById(R.id.ll_little_box).getVisibility()); // its only box is full
        assertEquals("中柜1", names(area, R.id.fl_middle_box));
        assertEquals("大柜1", names(area, R.id.fl_big_box));
        assertEquals(View.GONE, area.findViewById(R.id.ll_simple_deliver).getVisibility());
        ((ViewGroup) area.findViewById(R.id.fl_box)).getChildAt(1).performClick();
        idleFor(2);
        Intent deliver = shadowOf(area).getNextStartedActivity();
        assertEquals(DeliverActivity.class.getName(), deliver.getComponent().getClassName());
        assertEquals("PJW1002", deliver.getStringExtra("deviceName"));
        assertEquals("2号箱", deliver.getStringExtra("boxName"));
    }

    @Test
    public void withoutPlainBoxCourierDeliversToRoom() {
        LockStandIn lock = LockStandIn.install("PJW5001", LockStandIn.APP_PASSWORD);
        AreaLockActivity area = areaScreen("A440106001000000000002");
        // Area two has no plain boxes, so that group is hidden and the small group and the
        // room-delivery entry are what remain.
        assertEquals(View.GONE, area.findViewById(R.id.ll_box).getVisibility());
        assertEquals("小柜2", names(area, R.id.fl_little_box));
        area.findViewById(R.id.tv_simple_deliver).performClick();
        Intent intent = shadowOf(area).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        idle();
        assertEquals("翠湖小区", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(room.getString(R.string.start_deliver), ((TextView) room.findViewById(R.id.btn_confirm)).getText().toString());
        // room 101 is preselected and has no master
        room.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(room.getString(R.string.empty_room_user), latestToast());
        // Index 1 of the room picker selects room 102, checked by the suffix of the shown room
        // number.
        room.findViewById(R.id.rl_choose_room).performClick();
        pick(1);
        assertTrue(((TextView) room.findViewById(R.id.tv_room_num)).getText().toString().endsWith("102"));
        // The outbox size is taken before the attempts, so only the notices of this delivery are
        // counted at the end.
        int outbox = backend.table("outbox").size();
        // location refused when asked: the loading dialog closes and nothing opens
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        room.findViewById(R.id.btn_confirm).performClick();
        idle();
        ((RxPermissions.RequestFragment) room.getSupportFragmentManager().findFragmentByTag("RxPermissionsStandIn"))
                .onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                        new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        // After the denial no dialog is left open and the lock has not been opened.
        assertNoDialogShowing();
        assertEquals(0, lock.opens());
        // With the permission granted, the same confirm goes through, and five idle steps let the
        // open and the follow-up requests finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        room.findViewById(R.id.btn_confirm).performClick();
        idleFor(5);
        assertEquals(1, lock.opens());
        Map<String, Object> op = last("operators");
        assertEquals(COURIER, op.get("userIdRel1"));
        assertEquals(RESIDENT, op.get("receiverTel"));
        // The lock ends with sockStatus 1, the value the bind test gives a lock holding a parcel,
        // and room 102 gets a userLocks row pointing at PJW5001.
        assertEquals(1L, row("locks", "sockId", "PJW5001").get("sockStatus"));
        assertNotNull(row("userLocks", "userIdRel", "102"));
        assertEquals("PJW5001", row("userLocks", "userIdRel", "102").get("sockIdRel"));
        assertEquals(outbox + 2, backend.table("outbox").size()); // push and WeChat notices
        assertEquals("2", last("sends").get("sendType"));
        Intent success = shadowOf(room).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen names the box that was opened, not the room.
        assertEquals("入户柜1", success.getStringExtra("boxName"));
    }
}
