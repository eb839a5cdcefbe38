/*
 * Drives the device-binding screens against the in-process backend and then reads its tables to
 * check who became master. A signed-in user scans an area code from My devices, then either picks
 * a lock tag or picks a unit and a room, and types a bind code on BindActivity. scanArea feeds a
 * scan result back into the device list and returns whatever that list starts next. bindLock and
 * bindRoom build on scanArea to reach BindActivity, and row looks up a backend row by one field.
 * The tests share the number TEL and the backend state, which some of them edit mid-way to reach
 * the busy and takeover branches.
 */
package com.quatenix.pjw.module.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.capture.CaptureActivity;
import com.quatenix.pjw.module.person.MyDeviceActivity;
import com.quatenix.pjw.module.room.RoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BindActivityTest extends ScreenTestBase {

    private static final String TEL = "13700000003";
    private static final String AREA1 = "A440106001000000000001", AREA2 = "A440106001000000000002";

    /** My devices, bind a lock or a room, scan the area's code: the screen it opens. */
    private Intent scanArea(boolean room, String code) {
        signIn(TEL);
        // Camera permission is granted before the list opens, so tapping a bind button can start
        // CaptureActivity in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyDeviceActivity devices = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        idle();
        click(devices, room ? R.id.tv_bind_room : R.id.tv_bind_lock);
        Intent scan = assertStarted(CaptureActivity.class);
        // The scan comes back as an activity result carrying the decoded text in the codedContent
        // extra; the device list chooses its next screen from the areaId in that text.
        shadowOf(devices).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        idle();
        // Null when the scanned code is refused, as the bad-area test checks; otherwise it is the
        // intent of the area or room screen.
        return nextStartedActivity();
    }

    private BindActivity bindLock(int tag) {
        Intent area = scanArea(false, "https://pjw.example/qr?areaId=" + AREA1);
        assertEquals(BindAreaActivity.class.getName(), area.getComponent().getClassName());
        BindAreaActivity locks = Robolectric.buildActivity(BindAreaActivity.class, area).setup().get();
        idle();
        ViewGroup tags = locks.findViewById(R.id.fl_box);
        // Area one must list exactly two lock tags, so tag may only be 0 or 1.
        assertEquals(2, tags.getChildCount());
        click(tags.getChildAt(tag));
        // The tapped tag has to start BindActivity, and the intent it used builds the screen
        // handed back to the caller.
        return Robolectric.buildActivity(BindActivity.class, assertStarted(BindActivity.class)).setup().get();
    }

    private BindActivity bindRoom(String area, int unit) {
        RoomActivity rooms = Robolectric.buildActivity(RoomActivity.class,
                scanArea(true, "https://pjw.example/qr?areaId=" + area)).setup().get();
        idle();
        // A negative unit skips choosing a unit and a room, so confirm is pressed on whatever the
        // screen holds; the test of an area without rooms uses this.
        if (unit >= 0) {
            click(rooms, R.id.rl_choose_unit);
            pick(unit);
            click(rooms, R.id.rl_choose_room);
            // The room is always the first one in the chosen unit, so unit index 1 in area two
            // leads to room 121.
            pick(0);
        }
        click(rooms, R.id.btn_confirm);
        Intent bind = nextStartedActivity();
        // Null when confirm starts nothing, for example when the area has no rooms.
        return bind == null ? null : Robolectric.buildActivity(BindActivity.class, bind).setup().get();
    }

    private void enter(BindActivity bind, String code) {
        type(bind, R.id.et_code, code);
        click(bind, R.id.tv_confirm);
    }

    /**
     * Values are compared in string form, so passing the int 121 still finds a row whose id is
     * stored as a Long or a String; the first match is returned, or null.
     */
    private Map<String, Object> row(String table, String key, Object value) {
        for (Map<String, Object> r : backend.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
        }
        return null;
    }

    @Test
    public void bindsALockWithItsInitCode() {
        BindActivity bind = bindLock(1);
        assertEquals(string(R.string.title_bind_lock), text(bind, R.id.tv_title));
        enter(bind, "100002");
        // The init code 100002 first brings up the lock-has-a-master dialog; only after confirming
        // it is the bind done and TEL set as sockMaster.
        assertEquals(string(R.string.lock_exist_master), dialogText());
        confirmDialog();
        assertEquals(string(R.string.success_bind), dialogText());
        confirmDialog();
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
        assertEquals(TEL, row("locks", "sockId", "PJW1002").get("sockMaster"));
        Map<String, Object> grant = row("userLocks", "sockIdRel", "PJW1002");
        assertEquals(TEL, grant.get("userIdRel"));
        // The lock grant keeps userType as the Long 1, while the room link checked below keeps the
        // String "1".
        assertEquals(1L, grant.get("userType"));
    }

    @Test
    public void bindsARoomByFloorUnitRoomAndCode() {
        BindActivity bind = bindRoom(AREA2, 1);
        assertEquals(string(R.string.title_bind_room), text(bind, R.id.tv_title));
        enter(bind, "121121");
        assertEquals(string(R.string.success_bind), dialogText());
        confirmDialog();
        assertTrue(bind.isFinishing());
        assertEquals(TEL, row("rooms", "id", 121).get("roomMaster"));
        Map<String, Object> link = row("userRooms", "roomIdRel", 121);
        assertEquals(TEL, link.get("userIdRel"));
        assertEquals("1", link.get("userType"));
    }

    @Test
    public void refusesBadCodesAndBusyDevicesAndTakesOverARoom() {
        assertNull(scanArea(false, "https://pjw.example/qr?areaId=A4401"));
        assertEquals(string(R.string.err_qr_code), latestToast());

        BindActivity bind = bindLock(0);
        // An empty code and the unknown code 999999 both give the bind-code toast, and a refused
        // code clears the input.
        enter(bind, "");
        assertEquals(string(R.string.err_bind_code), latestToast());
        enter(bind, "999999");
        assertEquals(string(R.string.err_bind_code), latestToast());
        assertEquals("", text(bind, R.id.et_code));
        // a lock holding a parcel and bound to someone else
        row("locks", "sockId", "PJW1001").put("sockStatus", 1L);
        enter(bind, "100001");
        assertEquals(string(R.string.lock_exist_thing), dialogText());
        // The busy lock is refused outright: there is no takeover to confirm, and its master stays
        // the other number.
        assertEquals("13800000001", row("locks", "sockId", "PJW1001").get("sockMaster"));

        // an area without rooms
        assertNull(bindRoom(AREA1, -1));
        assertEquals(string(R.string.err_floor), latestToast());
        // room 101: a wrong code; with a master and a box in use; then taken over from its master
        bind = bindRoom(AREA2, 0);
        enter(bind, "101102");
        assertEquals(string(R.string.err_bind_code), latestToast());
        // One row makes room 101 look mastered by another number, and the other links lock PJW5001
        // to room 101 as a box in use.
        Map<String, Object> old = new HashMap<>(), box = new HashMap<>();
        old.put("roomIdRel", "101");
        old.put("userIdRel", "13800000001");
        old.put("userType", "1");
        backend.table("userRooms").add(old);
        box.put("userIdRel", "101");
        box.put("sockIdRel", "PJW5001");
        box.put("userType", 1L);
        backend.table("userLocks").add(box);
        enter(bind, "101101");
        assertEquals(string(R.string.room_exist_thing), dialogText());
        // Removing only the box row leaves the master in place, so the next try reaches the
        // takeover dialog instead of the in-use one.
        backend.table("userLocks").remove(box);
        enter(bind, "101101");
        assertEquals(string(R.string.room_exist_master), dialogText());
        confirmDialog();
        assertEquals(string(R.string.success_bind), dialogText());
        // After the takeover every link row of room 101 must name TEL, so the hand-added row of
        // the old master cannot still hold its number.
        for (Map<String, Object> r : backend.table("userRooms")) {
            if ("101".equals(r.get("roomIdRel"))) assertEquals(TEL, r.get("userIdRel"));
        }
        assertEquals(TEL, row("rooms", "id", 101).get("roomMaster"));
    }
}
