/*
 * Checks MainActivity after sign-in. It expects three custom tabs with names from the tab_name
 * array and matching icons, and a fragment adapter holding the home, history and person pages. It
 * also checks the version line, the red dot on the third tab and the press-back-twice exit.
 */
package com.quatenix.pjw.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.history.HistoryFragment;
import com.quatenix.pjw.module.home.HomeFragment;
import com.quatenix.pjw.module.person.PersonFragment;
import com.quatenix.pjw.util.CUtil;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void showsThreeTabsRedDotAndLeavesOnSecondBack() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the update check fails without network and shows nothing
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(MainPresenter.class.getName())) t.join(10000);
            }
        }
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(latestToast());

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        String[] names = main.getResources().getStringArray(R.array.tab_name);
        int[] icons = {R.drawable.tab_home, R.drawable.tab_list, R.drawable.tab_my};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
            ImageView icon = tab.findViewById(R.id.iv_logo);
            // Each icon is identified by the drawable resource it was created from, so the test
            // needs no drawable comparison.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        FragmentAdapter pages = main.getFragmentAdapter();
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(1) instanceof HistoryFragment);
        assertTrue(pages.getItem(2) instanceof PersonFragment);
        assertEquals(main.getString(R.string.app_info, "1.0"), text(main, R.id.tv_version));

        View dot = tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_red_dot);
        assertEquals(View.GONE, dot.getVisibility());
        CUtil.getSharedPreference().edit().putBoolean("haveNew", true).apply();
        // haveNew is stored before newMessage is called, and the dot turns visible only after both
        // steps.
        main.newMessage();
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.onBackPressed();
        // The first back press only warns with a toast and keeps the activity; the second finishes
        // it.
        assertEquals(string(R.string.hint_close_app), latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
