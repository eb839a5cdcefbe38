/*
 * Ties an activity's lifecycle to an optional delegate and an optional presenter. onCreate builds
 * both, and each later callback goes to the delegate first and the presenter second. Null checks
 * let activities with neither still work. Saved state and activity results reach only the
 * presenter, and the presenter's view hook waits for onPostCreate.
 */
package com.quatenix.pjw.app.bijection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quatenix.pjw.app.Beam;

/**
 * Activity bound to the presenter named by its RequiresPresenter: the presenter exists right after
 * super.onCreate and gets onCreateView once the subclass's onCreate has bound the views.
 */
public class BeamAppCompatActivity<P extends Presenter> extends AppCompatActivity {

    private P presenter;
    private ActivityLifeCycleDelegate delegate;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks on delegate let this class run whether or not Beam supplies one.
        delegate = Beam.createActivityLifeCycleDelegate(this);
        if (delegate != null) delegate.onCreate(savedInstanceState);
        // Built after super.onCreate but before the subclass's own onCreate body continues, so the
        // subclass can already call getPresenter there.
        presenter = PresenterBuilder.fromViewClass(getClass());
        if (presenter != null) presenter.create(this, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has returned, so views bound there exist
        // when the presenter sees them.
        if (presenter != null) presenter.onCreateView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) delegate.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) delegate.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) presenter.onSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) presenter.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) delegate.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    /**
     * Null before onCreate, or when no presenter was built for this class.
     */
    public P getPresenter() {
        return presenter;
    }
}
