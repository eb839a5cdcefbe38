/*
 * Per-test Robolectric setup. Before each test the IO scheduler is made synchronous and a
 * BackendServer is started on the port from the app's base_url. After each test every registered
 * activity is finished, the server is stopped and RxJava hooks are reset, in that order. Helpers
 * seed a signed-in session and read toasts and started intents.
 */
package com.quatenix.pjw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.util.CUtil;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in (on the port of R.string.base_url)
 * for each test. Requests run on the calling thread; their results reach the main looper, which
 * idle() drains.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() {
        // Every scheduler asked for through Schedulers.io() becomes trampoline for this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Forces ButterKnife's shared debounce flag on, so a debounce left from an earlier click
        // cannot swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        backend = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopBackend() {
        AppManager.getAppManager().finishAllActivity();
        backend.stop();
        RxJavaPlugins.reset();
    }

    protected void signIn(String tel) {
        // Seeds the same telNum key the app reads, with a token the test backend issued for that
        // number.
        CUtil.getSharedPreference().edit().putString("telNum", tel).putString("token", backend.tokenFor(tel)).apply();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStartedActivity() {
        // Each call consumes one recorded start and returns null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
