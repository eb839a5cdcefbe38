/*
 * Checks WelcomeActivity's routing: with empty preferences it starts login, and after a session is
 * seeded it starts the main screen.
 */
package com.quatenix.pjw.module;

import static org.junit.Assert.assertEquals;

import com.quatenix.pjw.AppTestBase;
import com.quatenix.pjw.module.login.LoginActivity;
import com.quatenix.pjw.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void opensLoginWhenSignedOutAndMainWhenSignedIn() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // nextStartedActivity consumes this intent, so the next assertion sees only the second
        // launch.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        signIn("13800000001");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
