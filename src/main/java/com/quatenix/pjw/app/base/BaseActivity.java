package com.quatenix.pjw.app.base;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;

import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.bijection.BeamAppCompatActivity;
import com.quatenix.pjw.app.bijection.Presenter;

/**
 * Base of the app's activities: toolbar set-up and the back action; a finished activity leaves the
 * AppManager stack.
 */
public class BaseActivity<P extends Presenter> extends BeamAppCompatActivity<P> {

    /**
     * Toolbar without a title.
     */
    public void setToolbar(Toolbar toolbar) {
        // Cleared before setSupportActionBar so the bar shows no title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * title is a string resource id, not text.
     */
    public void setToolbar(Toolbar toolbar, @StringRes int title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
    }

    /**
     * Back action of the screen; subclasses add their exit animation or result.
     */
    public void finishActivity() {
        finish();
    }

    @Override
    public void finish() {
        // The activity is removed at finish, so currentActivity stops returning a closing
        // activity. onDestroy removes it again for activities destroyed without finish.
        AppManager.getAppManager().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
