/*
 * Shows the operation history list and, for couriers, a three-tab header that selects which list
 * is loaded. onCreateView binds the views, sets the list's progress, empty and error layouts, and
 * registers with MainActivity's presenter so that a change of courier status redraws the header.
 * It then draws the header once. The header tabs and showHeader only call setType on the
 * presenter, which reloads the list when the type changes. The presenter in turn drives this view
 * through getRecycle and showLoadingDialog. The courier flag comes from the shared preference
 * "postman".
 */
package com.quatenix.pjw.module.history;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.bijection.BeamFragment;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.module.main.OnChangeListener;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.widgt.DialogUtils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

@RequiresPresenter(HistoryFragmentPresenter.class)
public class HistoryFragment extends BeamFragment<HistoryFragmentPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    EasyRecyclerView recycle;
    @BindView(R.id.tv_no_get)
    TextView tvNoGet;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.tv_recycle)
    TextView tvRecycle;
    @BindView(R.id.ll_courier)
    LinearLayout llCourier;
    @BindView(R.id.tv_hint_recycle)
    TextView tvHintRecycle;
    /**
     * Released in onDestroyView so the bound views are not held after the view is gone.
     */
    Unbinder unbinder;
    private Dialog simpleDialog = null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_history, container, false);
        // Must run before the toolbar and list are touched below, because those fields are null
        // until bound.
        unbinder = ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.record);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setEmptyView(R.layout.view_empty);
        recycle.getSwipeToRefresh().setEnabled(true);
        recycle.setErrorView(R.layout.view_error);
        recycle.setProgressView(R.layout.page_progress);
        // Casting getActivity to MainActivity means this fragment must be hosted by MainActivity.
        setPostListener();
        showHeader();
        return view;
    }

    public void setPostListener() {
        ((MainActivity) getActivity()).getPresenter().setListener(new OnChangeListener() {
            @Override
            public void change(boolean isPostMan) {
                CUtil.LogD("onChangeListener");
                showHeader();
            }
        });
    }
    /**
     * For a courier whose presenter is still at type 0, the not-taken tab is highlighted and type
     * 1 is set, which reloads the list. If the type is already non-zero, the tab backgrounds are
     * left unchanged. For anyone else, the header and recycle hint are hidden and type 0 is set.
     */
    public void showHeader() {
        boolean isPostMan = CUtil.getSharedPreference().getBoolean("postman", false);
        if (isPostMan) {
            llCourier.setVisibility(View.VISIBLE);
            if (getPresenter().getType() == 0) {
                tvNoGet.setBackgroundResource(R.drawable.background_press);
                tvGet.setBackgroundResource(R.drawable.btn_send_code);
                tvRecycle.setBackgroundResource(R.drawable.btn_send_code);
                tvHintRecycle.setVisibility(View.VISIBLE);
                getPresenter().setType(1);
            }
        } else {
            llCourier.setVisibility(View.GONE);
            tvHintRecycle.setVisibility(View.GONE);
            getPresenter().setType(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public EasyRecyclerView getRecycle() {
        return recycle;
    }

    /**
     * Each tab highlights itself and resets the other two. The recycle hint shows only for the
     * not-taken tab, and the tabs set types 1, 2 or 3. Tapping the tab that is already selected
     * reloads nothing, because setType ignores an unchanged type.
     */
    @OnClick({R.id.tv_no_get, R.id.tv_get, R.id.tv_recycle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no_get:
                tvNoGet.setBackgroundResource(R.drawable.background_press);
                tvGet.setBackgroundResource(R.drawable.btn_send_code);
                tvRecycle.setBackgroundResource(R.drawable.btn_send_code);
                tvHintRecycle.setVisibility(View.VISIBLE);
                getPresenter().setType(1);
                break;
            case R.id.tv_get:
                tvGet.setBackgroundResource(R.drawable.background_press);
                tvNoGet.setBackgroundResource(R.drawable.btn_send_code);
                tvRecycle.setBackgroundResource(R.drawable.btn_send_code);
                tvHintRecycle.setVisibility(View.GONE);
                getPresenter().setType(2);
                break;
            case R.id.tv_recycle:
                tvRecycle.setBackgroundResource(R.drawable.background_press);
                tvNoGet.setBackgroundResource(R.drawable.btn_send_code);
                tvGet.setBackgroundResource(R.drawable.btn_send_code);
                tvHintRecycle.setVisibility(View.GONE);
                getPresenter().setType(3);
                break;
        }
    }

    /**
     * Returns at once when the fragment has no activity. Hiding also dismisses simpleDialog when
     * one is set.
     */
    public void showLoadingDialog(boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (isShow) {
            DialogUtils.showLoadingDialog(getActivity()).show();
        } else {
            DialogUtils.hideLoadingDialog();
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }
        }
    }
}
