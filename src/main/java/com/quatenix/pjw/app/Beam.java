/*
 * Static hook for getting an activity lifecycle delegate from a provider, if one is set.
 */
package com.quatenix.pjw.app;

import com.quatenix.pjw.app.bijection.ActivityLifeCycleDelegate;
import com.quatenix.pjw.app.bijection.ActivityLifeCycleDelegateProvider;
import com.quatenix.pjw.app.bijection.BeamAppCompatActivity;

public class Beam {

    private static ActivityLifeCycleDelegateProvider mActivityLifeCycleDelegateProvider;

    public static ActivityLifeCycleDelegate createActivityLifeCycleDelegate(BeamAppCompatActivity activity) {
        // Without a provider this returns null, so callers must handle a missing delegate.
        if (mActivityLifeCycleDelegateProvider != null) {
            return mActivityLifeCycleDelegateProvider.createActivityLifeCycleDelegate(activity);
        }
        return null;
    }
}
