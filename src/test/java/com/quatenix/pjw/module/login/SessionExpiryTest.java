/*
 * Checks how a failed request from MyDeviceActivity is handled; opening the screen is enough to
 * send its first request. An expired token sends the user to LoginActivity and empties every
 * shared preference, the postman flag included, without a toast. Any other failure, here a stopped
 * backend, only shows the request-error toast and keeps the stored number.
 */
package com.quatenix.pjw.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.person.MyDeviceActivity;
import com.quatenix.pjw.util.CUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionExpiryTest extends ScreenTestBase {

    @Test
    public void expiredTokenClearsSignInAndOpensLogin() {
        CUtil.getSharedPreference().edit().putString("telNum", "13800000001").putString("token", "expired")
                .putBoolean("postman", true).apply();
        Robolectric.buildActivity(MyDeviceActivity.class).setup();
        idle();
        assertStarted(LoginActivity.class);
        assertEquals(0, CUtil.getSharedPreference().getAll().size());
        assertNull(latestToast());
    }

    @Test
    public void otherFailureKeepsSignInAndSaysSo() {
        signIn("13800000001");
        backend.stop();
        Robolectric.buildActivity(MyDeviceActivity.class).setup();
        idle();
        assertEquals(string(R.string.err_request), latestToast());
        assertNull(nextStartedActivity());
        assertEquals("13800000001", CUtil.getSharedPreference().getString("telNum", ""));
    }
}
