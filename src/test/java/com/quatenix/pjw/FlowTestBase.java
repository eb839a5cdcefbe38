package com.quatenix.pjw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.module.capture.CaptureActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the scan, open and deliver flows. */
public abstract class FlowTestBase extends AppTestBase {
    /**
     * Two distinct phone numbers, so resident and courier data stay apart.
     */
    protected static final String RESIDENT = "13800000001", COURIER = "13900000002";

    /** Signs in (courier mode if postman), opens the main screen with the given tab. */
    protected MainActivity main(String tel, boolean postman, int tab) {
        signIn(tel, postman);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 is home, where the scan button is.
        main.setCurrentFragment(tab);
        idle();
        return main;
    }

    /** Signs in (courier mode if postman) with camera, storage and location granted. */
    protected void signIn(String tel, boolean postman) {
        signIn(tel);
        // Writes courier mode straight to the preference, skipping the online check of
        // PersonPresenter.changePostman.
        CUtil.getSharedPreference().edit().putBoolean("postman", postman).apply();
        // Granted up front so no permission prompt interrupts a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps scan on the home tab and hands the code back as the scanner does (request 102, "codedContent"). */
    protected MainActivity scan(String tel, boolean postman, String code) {
        MainActivity main = main(tel, postman, 0);
        main.findViewById(R.id.rl_scan).performClick();
        idle();
        scanned(main, code);
        return main;
    }

    protected static void scanned(Activity activity, String code) {
        // Fails unless the tap started the scanner, then returns the code with RESULT_OK.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        idle();
    }

    protected static void idleFor(int seconds) {
        // Advances the clock so delayed tasks such as timers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps row `position` of the list dialog on screen. */
    protected static void pick(int position) {
        idle();
        // No layout is forced here, so only rows the dialog has already laid out can be tapped;
        // any other row gives null.
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected static void assertNoDialogShowing() {
        // Every dialog shown so far must have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    protected static String started(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** First row of a backend table whose key has the value. */
    protected Map<String, Object> row(String table, String key, Object value) {
        for (Map<String, Object> r : backend.table(table)) {
            // Compared as strings, so 5 matches both "5" and 5L.
            if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
        }
        return null;
    }

    protected Map<String, Object> last(String table) {
        // Throws IndexOutOfBoundsException on an empty table.
        return backend.table(table).get(backend.table(table).size() - 1);
    }
}
