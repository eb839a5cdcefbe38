/*
 * Extends the base presenter with navigation helpers that resolve the host Activity from the bound
 * view, which is either an Activity or a support Fragment. Each start helper sets the
 * reorder-to-front flag, launches, and then plays the shared entry animation. checkNetWork checks
 * connectivity and shows an error toast when none is available.
 */
package com.quatenix.pjw.app.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.bijection.Presenter;
import com.quatenix.pjw.util.CUtil;

public class BasePresenter<T> extends Presenter<T> {
    /**
     * 获取 getView() 返回 View 的 Activity,
     */
    public Activity getActivity() {
        Activity ret = null;
        // For a Fragment the result can be null while it is detached; a null or unsupported view
        // type throws instead.
        if (getView() instanceof Activity)
            ret = (Activity) getView();
        else if (getView() instanceof Fragment) {
            ret = ((Fragment) getView()).getActivity();
        } else
            throw new RuntimeException("No View Found" + (getView() == null ? "null" : getView().getClass().getName()));
        return ret;
    }

    /**
     * startActivity
     *
     * @param clazz 跳转的 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        // An existing instance of the target is brought forward rather than a new one being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
        // Must follow the start call to take effect; 0 means the outgoing screen gets no exit
        // animation.
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller already set on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, int code) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivityForResult(intent, code);
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    public void startActivityForResult(Intent intent, int code) {
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivityForResult(intent, code);
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    public boolean checkNetWork() {
        // The toast needs getActivity(), so this throws if no view is bound.
        if (CUtil.isNetWorkAvailable()) return true;
        CUtil.showToast(getActivity(), R.string.err_network);
        return false;
    }
}
