/*
 * Binds a support fragment's lifecycle to its presenter. The presenter is built in onCreate,
 * before the view exists. It then gets the view hook in onViewCreated and matching calls for
 * resume, pause, save, results, view teardown and destroy. Each call is skipped when no presenter
 * was built, and unlike the activity binding there is no lifecycle delegate.
 */
package com.quatenix.pjw.app.bijection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment bound to the presenter named by its RequiresPresenter: the presenter is made in
 * onCreate (so onCreateView can use it) and gets onCreateView once the fragment's view exists.
 */
public class BeamFragment<P extends Presenter> extends Fragment {

    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterBuilder.fromViewClass(getClass());
        if (presenter != null) presenter.create(this, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the view, so the presenter can reach it; this can
        // run again after onDestroyView when the fragment's view is rebuilt.
        if (presenter != null) presenter.onCreateView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) presenter.onSave(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) presenter.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment's view can be destroyed while the fragment itself lives on, so this is
        // forwarded apart from onDestroy.
        if (presenter != null) presenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    /**
     * Null before onCreate, or when no presenter was built for this class.
     */
    public P getPresenter() {
        return presenter;
    }
}
