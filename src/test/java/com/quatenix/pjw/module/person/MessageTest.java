/*
 * Covers message notices. push sends the broadcast a JPush notification would raise, which sets
 * the haveNew preference. While the main screen is up, it also shows red dots on the third tab and
 * on the Me page. Opening MessageActivity clears the flag, and the dots follow once the main
 * screen is paused and resumed. An opened notification finishes the main screen and restarts at
 * WelcomeActivity. The paging test grows the backend's sends table and scrolls the message list
 * until no more arrive.
 */
package com.quatenix.pjw.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.WelcomeActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageTest extends ScreenTestBase {

    private static final String TEL = "13800000001";

    /**
     * Builds the action from the NOTIFICATION_ suffix and adds the app package as category, then
     * idles so the broadcast is handled before the caller checks anything.
     */
    private static void push(String what) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("cn.jpush.android.intent.NOTIFICATION_" + what).addCategory("com.quatenix.pjw"));
        idle();
    }

    /**
     * The message screen's list sits inside an EasyRecyclerView; the inner RecyclerView gives
     * access to the adapter and rows.
     */
    private static RecyclerView list(MessageActivity messages) {
        return ((EasyRecyclerView) messages.findViewById(R.id.recycle)).getRecyclerView();
    }

    @Test
    public void noticeShowsRedDotMessagesClearItAndOpenedNoticeRestarts() {
        signIn(TEL);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The Me tab is selected and the looper run first, so its fragment has a view whose dot
        // can be read.
        tabs.getTabAt(2).select();
        idle();
        View tabDot = tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_red_dot);
        View me = main.getFragmentAdapter().getItem(2).getView();
        assertEquals(View.GONE, me.findViewById(R.id.iv_red_dot).getVisibility());

        push("RECEIVED");
        assertTrue(CUtil.getSharedPreference().getBoolean("haveNew", false));
        assertEquals(View.VISIBLE, tabDot.getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_red_dot).getVisibility());

        click(me.findViewById(R.id.ll_message));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                assertStarted(MessageActivity.class)).setup().get();
        idle();
        assertFalse(CUtil.getSharedPreference().getBoolean("haveNew", true));
        View row = row(list(messages), 0);
        assertEquals("发件人：13900000002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("快递柜：小柜1", ((TextView) row.findViewById(R.id.tv_lock_name)).getText().toString());
        messages.finish();
        // The dots are read again only after a pause and resume of the main screen, which is when
        // they follow the cleared flag.
        controller.pause().resume();
        assertEquals(View.GONE, tabDot.getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.iv_red_dot).getVisibility());

        push("OPENED");
        assertTrue(main.isFinishing());
        Intent restart = assertStarted(WelcomeActivity.class);
        // The mask test checks only the FLAG_ACTIVITY_CLEAR_TOP bit, whatever other flags the
        // restart intent carries.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // a notice while no screen is open only sets the flag
        CUtil.getSharedPreference().edit().putBoolean("haveNew", false).apply();
        push("RECEIVED");
        assertTrue(CUtil.getSharedPreference().getBoolean("haveNew", false));
    }

    @Test
    public void pagesMessagesToTheEnd() {
        signIn(TEL);
        // Holds the backend's monitor while fifteen copies of the first sends row are appended,
        // each with its own createTime.
        synchronized (backend) {
            for (int i = 0; i < 15; i++) {
                Map<String, Object> send = new HashMap<>(backend.table("sends").get(0));
                send.put("createTime", 1600000000000L + i);
                backend.table("sends").add(send);
            }
        }
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        RecyclerView list = list(messages);
        // The first page shows fifteen messages; the extra item is the list footer.
        assertEquals(15 + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Binding the last item, the footer, asks for the next page; three rounds are made so
            // the list runs past its end.
            row(list, list.getAdapter().getItemCount() - 1);
            idle();
        }
        // Only one more message arrives, sixteen in all. The footer then hides its first child and
        // shows its second.
        assertEquals(16 + 1, list.getAdapter().getItemCount());
        ViewGroup footer = (ViewGroup) row(list, 16);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());
    }
}
