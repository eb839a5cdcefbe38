/*
 * Drives SuccessActivity and ErrorActivity directly from hand-built intents. On the success
 * screen, a reopen within 15 seconds of the last open shows a dialog and leaves the lock alone,
 * while a later reopen opens it. Redeliver sets LockUtil's update flag and finishes. Back closes
 * the screens above the main one, or returns RESULT_OK for a resident's box. The error screen
 * shows its hint and closes on confirm.
 */
package com.quatenix.pjw.module.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.FlowTestBase;
import com.quatenix.pjw.R;
import com.quatenix.pjw.module.courier.DeliverActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.LockUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.LockStandIn;

/** The success screen (reopen, not within 15 s; redeliver; back) and the error screen. */
@Config(instrumentedPackages = "com.quatenix.pjw.module.result") // its clock then follows the looper's
public class ResultScreensTest extends FlowTestBase {

    /**
     * Extras come as name, value pairs. A value of exactly "true" is put as a boolean true, and
     * every other value as a string, so "area" and "person" reach the screen as booleans. An odd
     * argument count leaves the last name without a value and fails on the index.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1].equals("true")) intent.putExtra(extras[i], true);
            else intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks each ImageButton directly inside the toolbar, which is how the toolbar's back arrow
     * is reached here.
     */
    private static void toolbarBack(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /**
     * Needs some dialog to have been created. Returns the latest MaterialDialog's content, or null
     * when it is no longer showing, and dismisses it. The next reopen must therefore raise a fresh
     * dialog for the check to pass.
     */
    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = dialog.isShowing() ? dialog.getContentView().getText().toString() : null;
        dialog.dismiss();
        return text;
    }

    @Test
    public void reopensOnlyAfter15SecondsAndRedelivers() {
        signIn(COURIER, true);
        LockStandIn lock = LockStandIn.install("PJW1001", LockStandIn.APP_PASSWORD);
        SuccessActivity success = open(SuccessActivity.class, "deviceName", "PJW1001", "boxName", "1号箱", "area", "true");
        assertTrue(((TextView) success.findViewById(R.id.tv_hint)).getText().toString().startsWith("1号箱"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.tv_redeliver).getVisibility());
        // Worked timing: the first reopen comes at 0 s and the second after 14 more, 14 s in all.
        // Both fall inside the 15 s window, so the lock is never opened.
        for (int seconds : new int[]{0, 14}) {
            idleFor(seconds);
            success.findViewById(R.id.tv_reopen).performClick();
            idle();
            assertEquals(success.getString(R.string.err_open_again), dialogText());
        }
        assertEquals(0, lock.opens());
        // Two more seconds bring the total to 16 s, past the window, so this reopen reaches the
        // lock.
        idleFor(2);
        success.findViewById(R.id.tv_reopen).performClick();
        idleFor(5);
        assertEquals(1, lock.opens());
        // the 15 s start again from this open
        success.findViewById(R.id.tv_reopen).performClick();
        idle();
        assertEquals(success.getString(R.string.err_open_again), dialogText());
        assertEquals(1, lock.opens());
        // The flag is cleared first, so its being true afterwards can only come from the redeliver
        // tap.
        LockUtil.getInstance().setUpdate(false);
        success.findViewById(R.id.tv_redeliver).performClick();
        assertTrue(LockUtil.getInstance().isUpdate());
        assertTrue(success.isFinishing());
    }

    @Test
    public void backLeavesToMainScreenOrToTheBoxListAndErrorScreenGoesBack() {
        signIn(COURIER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeliverActivity deliver = open(DeliverActivity.class, "deviceName", "PJW1001");
        SuccessActivity success = open(SuccessActivity.class, "deviceName", "PJW1001", "area", "true");
        // Back from a success screen opened over DeliverActivity closes both and leaves
        // MainActivity running.
        toolbarBack(success);
        assertTrue(success.isFinishing());
        assertTrue(deliver.isFinishing());
        assertFalse(main.isFinishing());
        // a resident's box from the area list: back reports OK so the list can drop a used box
        success = open(SuccessActivity.class, "deviceName", "PJW2001", "person", "true");
        toolbarBack(success);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
        assertFalse(main.isFinishing());
        ErrorActivity error = open(ErrorActivity.class);
        assertEquals(error.getString(R.string.hint_error), ((TextView) error.findViewById(R.id.tv_hint)).getText().toString());
        // Confirming on the error screen finishes it.
        error.findViewById(R.id.tv_confirm).performClick();
        assertTrue(error.isFinishing());
    }
}
