package com.quatenix.pjw.app.bijection;

import android.os.Bundle;

/**
 * Extra lifecycle hooks for an activity, handed out by ActivityLifeCycleDelegateProvider.
 */
public abstract class ActivityLifeCycleDelegate {

    /**
     * Empty defaults, so a subclass overrides only the hooks it needs.
     */
    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }
}
