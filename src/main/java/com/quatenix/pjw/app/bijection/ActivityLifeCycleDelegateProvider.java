/*
 * Factory contract that Beam consults to build one lifecycle delegate per activity.
 */
package com.quatenix.pjw.app.bijection;

public interface ActivityLifeCycleDelegateProvider {
    ActivityLifeCycleDelegate createActivityLifeCycleDelegate(BeamAppCompatActivity activity);
}
