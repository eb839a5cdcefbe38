/*
 * Checks LoginActivity's SMS sign-in against the test backend. A valid number gets a code, which
 * the test reads back from the backend and types in. A correct code starts MainActivity, finishes
 * the login screen and stores the number and a non-empty token in the shared preferences. The
 * second test walks the refusals one field at a time: number, then missing code, then wrong code.
 */
package com.quatenix.pjw.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ScreenTestBase {

    private static final String TEL = "13800000001";

    @Test
    public void signsInWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, TEL);
        click(login, R.id.tv_get);
        assertEquals(string(R.string.success_send_code), latestToast());
        type(login, R.id.et_code, backend.lastSmsCode(TEL));
        click(login, R.id.tv_confirm);

        assertStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(TEL, CUtil.getSharedPreference().getString("telNum", ""));
        String token = CUtil.getSharedPreference().getString("token", "");
        assertFalse(token.isEmpty());
    }

    @Test
    public void refusesBadNumberMissingOrWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_get);
        assertEquals(string(R.string.toast_phone), latestToast());
        // A seven-digit number fails the same check as an empty one, and the backend issues no
        // code for it.
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.tv_get);
        assertEquals(string(R.string.toast_phone), latestToast());
        assertNull(backend.lastSmsCode("1380000"));

        type(login, R.id.et_phone, TEL);
        click(login, R.id.tv_confirm);
        assertEquals(string(R.string.empty_code), latestToast());

        click(login, R.id.tv_get);
        // Appending a digit makes the typed code differ from the one the backend sent.
        type(login, R.id.et_code, backend.lastSmsCode(TEL) + "9");
        click(login, R.id.tv_confirm);
        assertEquals(string(R.string.err_code), latestToast());
        assertNull(nextStartedActivity());
        // A refused code leaves no token stored.
        assertEquals("", CUtil.getSharedPreference().getString("token", ""));
    }
}
