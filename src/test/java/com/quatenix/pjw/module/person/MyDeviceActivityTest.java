/*
 * Exercises the my-devices screens against the test backend. The signed-in user's locks and rooms
 * are listed, and a tap opens DeviceDetailActivity. From there members are added through
 * AddUserActivity, removed through dialogs, and the device is unbound. Each screen is built by
 * hand from the intent the previous one started, and results are passed back with receiveResult.
 * Backend effects are read from the userLocks, locks, userRooms and rooms tables, with grants
 * summing up one lock's rows.
 */
package com.quatenix.pjw.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyDeviceActivityTest extends ScreenTestBase {

    private static final String TEL = "13800000001";

    /**
     * Both screens wrap their lists in EasyRecyclerView; this returns the inner RecyclerView found
     * by view id.
     */
    private static RecyclerView list(Activity a, int id) {
        return ((EasyRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static String rowText(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /**
     * Signs in and opens the device list; the idle lets the first load fill both lists before a
     * test reads them.
     */
    private MyDeviceActivity devices() {
        signIn(TEL);
        MyDeviceActivity devices = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        idle();
        return devices;
    }

    /** A tap on row i of the lock or room list of my devices. */
    private DeviceDetailActivity openDetail(MyDeviceActivity devices, int listId, int i) {
        click(row(list(devices, listId), i));
        // The intent the row tap started is checked and then reused, so the detail screen gets
        // whatever extras the list put there.
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                assertStarted(DeviceDetailActivity.class)).setup().get();
        idle();
        return detail;
    }

    private AddUserActivity addUser(DeviceDetailActivity detail, String tel, String num) {
        // Precondition: the detail screen has just started AddUserActivity, which assertStarted
        // checks. The add screen's result code is handed back to the detail screen by hand, and
        // the looper is run, so the detail screen can reload its members before the caller counts
        // them.
        Intent started = assertStarted(AddUserActivity.class);
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, started).setup().get();
        type(add, R.id.et_phone, tel);
        type(add, R.id.et_num, num);
        click(add, R.id.tv_confirm);
        shadowOf(detail).receiveResult(started, shadowOf(add).getResultCode(), null);
        idle();
        return add;
    }

    /**
     * Lists one lock's grants as user:userType:openNum strings in table order, read while holding
     * the backend's monitor; the tests compare this exact order.
     */
    private List<String> grants(String lock) {
        List<String> out = new ArrayList<>();
        synchronized (backend) {
            for (Map<String, Object> g : backend.table("userLocks")) {
                if (lock.equals(g.get("sockIdRel"))) out.add(g.get("userIdRel") + ":" + g.get("userType") + ":" + g.get("openNum"));
            }
        }
        return out;
    }

    @Test
    public void listsDevicesAndManagesALocksMembers() {
        MyDeviceActivity devices = devices();
        RecyclerView locks = list(devices, R.id.rv_lock), rooms = list(devices, R.id.rv_room);
        // The seeded data gives this user two locks and one room.
        assertEquals(2, locks.getAdapter().getItemCount());
        assertEquals("1号箱", rowText(locks, 0, R.id.tv_lock_name));
        assertEquals("PJW2001", rowText(locks, 1, R.id.tv_lock_id));
        assertEquals(1, rooms.getAdapter().getItemCount());
        assertEquals("广东省广州市天河区翠湖小区", rowText(rooms, 0, R.id.tv_room_name));
        assertEquals("102", rowText(rooms, 0, R.id.tv_room_num));

        DeviceDetailActivity detail = openDetail(devices, R.id.rv_lock, 0);
        assertEquals("锁名称：1号箱", text(detail, R.id.tv_title));
        RecyclerView members = list(detail, R.id.recycle);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("13700000003", rowText(members, 1, R.id.tv_username));

        click(detail, R.id.tv_add_member);
        // pick chooses an entry in the member-type list. The first choice is accepted with no open
        // count, while the second needs the count typed into et_num, as the refusal test shows.
        pick(0);
        assertTrue(addUser(detail, "13900000002", "").isFinishing());
        assertEquals(string(R.string.success_add), latestToast());
        click(detail, R.id.tv_add_member);
        pick(1);
        addUser(detail, "13600000004", "3");
        assertEquals(4, members.getAdapter().getItemCount());
        // A member added with an open count is listed with that count in brackets.
        assertEquals("13600000004(3)", rowText(members, 3, R.id.tv_username));

        click(row(members, 1));
        // Tapping a member other than the first asks before deleting; confirming removes them.
        assertEquals(string(R.string.dialog_delete_user), dialogText());
        confirmDialog();
        assertEquals(string(R.string.success_delete), latestToast());
        click(row(members, 2));
        dialog().cancel(); // the temporary user stays until removed
        idle();
        assertEquals(3, members.getAdapter().getItemCount());
        // After the cancel, the same row is tapped again and answered with the first choice, which
        // removes that temporary member.
        click(row(members, 2));
        pick(0);
        // Only the signed-in user's grant and the member added first remain, each with openNum
        // "0".
        assertEquals("[13800000001:1:0, 13900000002:2:0]", grants("PJW1001").toString());
        assertEquals(2, members.getAdapter().getItemCount());

        click(detail, R.id.tv_unbind);
        confirmDialog();
        // Unbinding reports RESULT_OK and finishes; the lock loses every grant and its sockMaster
        // is cleared.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        assertEquals(0, grants("PJW1001").size());
        assertEquals("", backend.table("locks").get(0).get("sockMaster"));
        // Passing the OK result back to the device list makes it reload without the unbound lock.
        shadowOf(devices).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals(1, locks.getAdapter().getItemCount());
    }

    @Test
    public void managesARoomsMembersAndUnbindsIt() {
        DeviceDetailActivity detail = openDetail(devices(), R.id.rv_room, 0);
        assertEquals("房间：102", text(detail, R.id.tv_room_name));
        RecyclerView members = list(detail, R.id.recycle);
        assertEquals(1, members.getAdapter().getItemCount());
        // Adding to a room goes straight to AddUserActivity, with no member-type choice.
        click(detail, R.id.tv_add_member);
        addUser(detail, "13700000003", "");
        assertEquals(2, members.getAdapter().getItemCount());
        click(row(members, 1));
        confirmDialog();
        assertEquals(1, members.getAdapter().getItemCount());

        click(detail, R.id.tv_unbind);
        confirmDialog();
        assertTrue(detail.isFinishing());
        // Unbinding a room removes every userRooms row and clears roomMaster on the room row at
        // index 6.
        assertEquals(0, backend.table("userRooms").size());
        Map<String, Object> room = backend.table("rooms").get(6);
        assertEquals("", room.get("roomMaster"));
    }

    @Test
    public void refusesWhatMayNotBeRemovedOrAdded() {
        DeviceDetailActivity detail = openDetail(devices(), R.id.rv_lock, 0);
        RecyclerView members = list(detail, R.id.recycle);
        // The first member row cannot be removed; tapping it shows the refusal dialog instead.
        click(row(members, 0));
        assertEquals(string(R.string.dialog_un_delete), dialogText());

        click(detail, R.id.tv_add_member);
        pick(1);
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, assertStarted(AddUserActivity.class)).setup().get();
        type(add, R.id.et_phone, "1370000");
        click(add, R.id.tv_confirm);
        assertEquals(string(R.string.toast_phone), latestToast());
        type(add, R.id.et_phone, "13700000003");
        click(add, R.id.tv_confirm);
        assertEquals(string(R.string.hint_open_num), latestToast());
        type(add, R.id.et_num, "2");
        click(add, R.id.tv_confirm);
        // 13700000003 is already a member of this lock, so even a valid number with an open count
        // fails, and the lock keeps its two grants.
        assertEquals(string(R.string.fail_add), latestToast());
        assertEquals(2, grants("PJW1001").size());

        // a lock holding a parcel is not unbound
        DeviceDetailActivity full = openDetail(devices(), R.id.rv_lock, 1);
        click(full, R.id.tv_unbind);
        assertEquals(string(R.string.dialog_lock_thing), dialogText());
        assertEquals(1, grants("PJW2001").size());
        // nor is a room with a box
        synchronized (backend) {
            // A grant copied from the first row is pointed at user id "102", the room's number,
            // and at a new lock id. This gives the room a box for the unbind check.
            Map<String, Object> g = new java.util.HashMap<>(backend.table("userLocks").get(0));
            g.put("userIdRel", "102");
            g.put("sockIdRel", "PJW5001");
            backend.table("userLocks").add(g);
        }
        DeviceDetailActivity room = openDetail(devices(), R.id.rv_room, 0);
        click(room, R.id.tv_unbind);
        assertEquals(string(R.string.dialog_room_thing), dialogText());
        assertEquals(1, backend.table("userRooms").size());
        // None of the refusals starts a screen.
        assertNull(nextStartedActivity());
    }
}
