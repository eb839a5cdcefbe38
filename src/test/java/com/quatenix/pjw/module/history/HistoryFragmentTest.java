/*
 * Tests the records tab on the main screen for a resident and for a courier. record() seeds
 * operator rows straight into the backend, the list is read through its RecyclerView, and pull()
 * performs a finger-like pull-to-refresh. The resident list pages fifteen records at a time, shows
 * an error view while the backend is stopped, and reloads when that view is tapped. The courier
 * tests open a box from a record to take a parcel back, once at the current SDK level and once
 * below Android 6, and then check the lock's open count, the backend rows and the dialogs.
 */
package com.quatenix.pjw.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;
import com.quatenix.pjw.widgt.EasyRecyclerView.swipe.SwipeRefreshLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.BackendServer;
import stubs.LockStandIn;

/** The records tab. */
public class HistoryFragmentTest extends FlowTestBase {

    /**
     * The time serves as the id, the operatorTime and the suffix of the courier code, so
     * 1700000000001 gives SF1700000000001 and each seeded row stays distinct.
     */
    private void record(String user, String lock, String type, String operatorType, long time) {
        Map<String, Object> op = new LinkedHashMap<>();
        op.put("id", time);
        op.put("userIdRel1", user);
        op.put("sockIdRel1", lock);
        op.put("type", type);
        op.put("operatorType", operatorType);
        op.put("courierCode", "SF" + time);
        op.put("receiverTel", RESIDENT);
        op.put("operatorTime", time);
        backend.table("operators").add(op);
    }

    private static RecyclerView list(MainActivity main) {
        return ((EasyRecyclerView) main.findViewById(R.id.recycle)).getRecyclerView();
    }

    /**
     * Scrolls the row into place and idles, so its view holder exists before its text view is
     * read.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idleFor(1);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a finger does; Robolectric draws no frames, so the spinner's animation end is delivered here. */
    private static void pull(ViewGroup swipe) {
        // Whichever of the first two children is an ImageView is taken as the spinner.
        View spinner = swipe.getChildAt(swipe.getChildAt(0) instanceof ImageView ? 0 : 1);
        long t = SystemClock.uptimeMillis();
        // A down, nine moves of 100 px from y 100 to y 900, and an up, all at x 100, pull far
        // enough to start the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        idleFor(2);
    }

    @Test
    public void residentHistoryLoadsMoreToTheEndRefreshesAndRetriesAfterError() {
        // Twenty records for the resident, more than one page.
        for (int i = 1; i <= 20; i++) record(RESIDENT, "PJW1001", "0", "0", 1700000000000L + i);
        MainActivity main = main(RESIDENT, false, 1);
        RecyclerView list = list(main);
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        // The first page holds 15 of them.
        assertEquals(15, adapter.getCount());
        assertEquals("1号箱", text(list, 0, R.id.tv_lock_name));
        // scrolling to the footer loads page 2, then page 3 is empty and paging ends
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            idleFor(1);
        }
        assertEquals(20, adapter.getCount());
        ViewGroup footer = (ViewGroup) list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        // Once paging has ended, the footer's second child is visible.
        assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());
        // pull to refresh shows the newest record first, on a fresh first page
        record(RESIDENT, "PJW3001", "0", "0", 1800000000000L);
        list.scrollToPosition(0);
        idleFor(1);
        ViewGroup swipe = ((EasyRecyclerView) main.findViewById(R.id.recycle)).getSwipeToRefresh();
        pull(swipe);
        // The refresh starts again from one page of 15, with the newest record first.
        assertEquals(15, adapter.getCount());
        assertEquals("中柜1", text(list, 0, R.id.tv_lock_name));
        // the backend is down: the error view; back up: tapping it loads again
        backend.stop();
        pull(swipe);
        View error = ((EasyRecyclerView) main.findViewById(R.id.recycle)).getErrorView();
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(main.getString(R.string.err_request), latestToast());
        // A new backend replaces the stopped one on the port of base_url; the session is signed in
        // again, and the one record added here is all the reload then shows.
        backend = BackendServer.start(Uri.parse(main.getString(R.string.base_url)).getPort());
        signIn(RESIDENT);
        record(RESIDENT, "PJW4001", "0", "0", 1900000000000L);
        error.findViewById(R.id.iv_error).performClick();
        idleFor(1);
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        assertEquals(1, adapter.getCount());
        assertEquals("大柜1", text(list, 0, R.id.tv_lock_name));
    }

    @Test
    public void courierTakesBackAParcelNotPickedUpAndSeesEachList() {
        LockStandIn lock = LockStandIn.install("PJW2001", LockStandIn.APP_PASSWORD);
        record(COURIER, "PJW1001", "1", "0", 1700000000001L); // picked up by the receiver
        MainActivity main = main(COURIER, true, 1);
        RecyclerView list = list(main);
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals(main.getString(R.string.title_no_get), text(list, 0, R.id.tv_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(5);
        assertEquals(1, lock.opens());
        assertEquals("2", row("operators", "courierCode", "SF100001").get("operatorType"));
        assertEquals(0L, row("locks", "sockId", "PJW2001").get("sockStatus"));
        assertEquals(SuccessActivity.class.getName(), started(main));
        // The parcel taken back leaves the not-picked-up list.
        assertEquals(0, adapter.getCount());
        // The recycle and get tabs each show one row under their own title.
        main.findViewById(R.id.tv_recycle).performClick();
        idle();
        assertEquals(1, adapter.getCount());
        assertEquals(main.getString(R.string.title_recycle), text(list, 0, R.id.tv_title));
        main.findViewById(R.id.tv_get).performClick();
        idle();
        assertEquals(1, adapter.getCount());
        assertEquals(main.getString(R.string.title_get), text(list, 0, R.id.tv_title));
    }

    @Test
    public void belowAndroid6TheBoxOpensAtOnceAndAFailedReturnClosesTheDialog() {
        LockStandIn lock = LockStandIn.install("PJW2001", LockStandIn.APP_PASSWORD);
        MainActivity main = main(COURIER, true, 1);
        list(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        backend.stop(); // the box opens, then the return request fails
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22, below the runtime-permission level, so the box opens at once; the
        // finally block restores it and restarts the backend even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idleFor(5);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            backend = BackendServer.start(Uri.parse(main.getString(R.string.base_url)).getPort());
        }
        assertEquals(1, lock.opens());
        assertEquals(main.getString(R.string.err_request), latestToast());
        // The failed return request shows err_request and leaves no dialog open.
        assertNoDialogShowing();
    }
}
