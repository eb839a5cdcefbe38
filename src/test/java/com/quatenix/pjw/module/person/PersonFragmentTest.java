/*
 * Checks the Me page for a courier and a non-courier. openMeTab signs in, opens MainActivity on
 * its third tab and returns that tab's view, keeping the activity in main. For a courier, the
 * postman switch turns courier mode on and off in both the shared preference and the presenter,
 * and each entry opens its screen. A non-courier's switch stays off and offers the courier
 * application instead, while courier-only entries answer with a toast.
 */
package com.quatenix.pjw.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Switch;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.courier.ApplyCourierActivity;
import com.quatenix.pjw.module.courier.CourierInfoActivity;
import com.quatenix.pjw.module.courier.MyAreaActivity;
import com.quatenix.pjw.module.login.LoginActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonFragmentTest extends ScreenTestBase {

    /**
     * Set by openMeTab; the tests read the presenter and the finishing state through it.
     */
    private MainActivity main;

    private View openMeTab(String tel) {
        signIn(tel);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        return main.getFragmentAdapter().getItem(2).getView();
    }

    @Test
    public void courierTurnsOnCourierModeAndOpensHisScreens() {
        View me = openMeTab("13900000002");
        assertEquals("13900000002", ((android.widget.TextView) me.findViewById(R.id.tv_username)).getText().toString());
        Switch postman = me.findViewById(R.id.st_postman);
        // For a courier the switch state, the postman preference and the presenter all agree
        // afterwards.
        click(postman);
        assertTrue(postman.isChecked());
        assertTrue(CUtil.getSharedPreference().getBoolean("postman", false));
        assertTrue(main.getPresenter().getPostman());

        click(me.findViewById(R.id.ll_info));
        assertStarted(CourierInfoActivity.class);
        click(me.findViewById(R.id.ll_my_operation));
        assertStarted(MyAreaActivity.class);
        click(me.findViewById(R.id.ll_my_device));
        assertStarted(MyDeviceActivity.class);
        click(me.findViewById(R.id.ll_message));
        assertStarted(MessageActivity.class);

        click(postman);
        assertFalse(CUtil.getSharedPreference().getBoolean("postman", true));
        assertFalse(main.getPresenter().getPostman());

        // Logging out opens login, clears the stored number and finishes the main screen.
        click(me.findViewById(R.id.ll_logout));
        assertStarted(LoginActivity.class);
        assertEquals("", CUtil.getSharedPreference().getString("telNum", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void nonCourierIsOfferedToApplyAndKeptOutOfCourierScreens() {
        View me = openMeTab("13800000001");
        Switch postman = me.findViewById(R.id.st_postman);
        // For a non-courier the tap is undone: the switch stays off and the preference stays
        // false.
        click(postman);
        assertFalse(postman.isChecked());
        assertFalse(CUtil.getSharedPreference().getBoolean("postman", false));
        assertEquals(string(R.string.hint_not_courier), dialogText());
        // Confirming the dialog leads to the courier application screen.
        confirmDialog();
        assertStarted(ApplyCourierActivity.class);

        click(me.findViewById(R.id.ll_info));
        assertEquals(string(R.string.toast_only_courier), latestToast());
        click(me.findViewById(R.id.ll_my_operation));
        assertEquals(string(R.string.toast_only_courier), latestToast());
        // Neither courier-only entry starts a screen for a non-courier.
        assertNull(nextStartedActivity());
    }
}
