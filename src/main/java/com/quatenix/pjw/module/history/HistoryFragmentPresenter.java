/*
 * Loads and manages the list behind HistoryFragment. The type field picks the query: 0 is
 * getUserOperator, 1 is the unpaged getCourierOperatorNo, 3 is getCourierRecycle, and 2 is
 * getCourierOperator. Each query sends the phone number stored under "telNum", and paged queries
 * ask for 15 items. Results are tagged with the type and added to both operatorList and the
 * adapter in the same order, so a tapped position finds the same bean in both. Tapping a type 1
 * row runs a confirm dialog, location checks, a Bluetooth lock open, a server report, and then a
 * reload plus SuccessActivity.
 */
package com.quatenix.pjw.module.history;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;
import com.quatenix.pjw.widgt.EasyRecyclerView.swipe.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:记录界面的主p层,负责处理界面的逻辑处理
 */

public class HistoryFragmentPresenter extends BasePresenter<HistoryFragment> implements
        RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * 用户/快递员
     */
    private int type = 0;
    private HistoryAdapter adapter;
    /**
     * Last page requested. onMoreShow advances it, and every full reload sets it back to 1.
     */
    private int page = 1;
    /**
     * Mirrors the adapter's items so onItemClick can look a row up by position. Both lists are
     * cleared together on a full reload.
     */
    private List<OperatorBean> operatorList;

    @Override
    protected void onCreateView(@NonNull HistoryFragment view) {
        super.onCreateView(view);
        // Couriers start on type 1 by direct assignment, so setType's reload is not triggered
        // here. The single initial load below uses this type.
        boolean isPostMan = CUtil.getSharedPreference().getBoolean("postman", false);
        if (isPostMan) {
            type = 1;
        }
        operatorList = new ArrayList<>();
        adapter = new HistoryAdapter(getView().getActivity());
        // Registers this presenter as the load-more listener, so reaching the footer calls
        // onMoreShow.
        adapter.setMore(R.layout.view_progress, this);
        adapter.setNoMore(R.layout.view_no_more);
        adapter.setOnItemClickListener(this);
        getView().getRecycle().setAdapter(adapter);
        getView().getRecycle().getSwipeToRefresh().setOnRefreshListener(this);
        getData(false, 1);
        initErr();
    }


    /**
     * The retry is wired only when the error layout and its iv_error image exist. A tap shows
     * progress and does a full reload.
     */
    public void initErr() {
        if (getView().getRecycle().getErrorView() != null) {
            ImageView ivErr = getView().getRecycle().getErrorView().findViewById(R.id.iv_error);
            if (ivErr != null) {
                ivErr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getRecycle().showProgress();
                        getData(false, 1);
                    }
                });
            }
        }
    }

    @Override
    public void onMoreShow() {
        // The page is advanced before the request, so a list on page 1 calls getData(true, 2) to
        // fetch the second page.
        page++;
        getData(true, page);
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * isLoadMore true means append the next page; false means a full reload that clears the list
     * and resets the page to 1. Type 1 is never paged.
     */
    public void getData(boolean isLoadMore, int page) {
        // Only a full reload swaps the list for the progress view. Load-more keeps the current
        // rows on screen.
        if (!isLoadMore) {
            getView().getRecycle().showProgress();
        }
        // When the network check fails, a full reload shows the error view, whose tap retries.
        if (!checkNetWork()) {
            if (!isLoadMore) getView().getRecycle().showError();
            return;
        }
        if (!isLoadMore) {
            // Resetting here means the next onMoreShow after any full reload asks for page 2.
            this.page = 1;
        }
        // An empty string is sent when no number has been stored.
        String tel = CUtil.getSharedPreference().getString("telNum", "");
        CUtil.LogD("length" + tel.length());
        // Any type other than 0, 1 and 3 falls through to getCourierOperator, which is the path
        // type 2 takes.
        if (type == 0) {
            getUserOperator(tel, isLoadMore, page);
        } else if (type == 1) {
            getCourierOperatorNo(tel);
        } else if (type == 3) {
            getCourierRecycle(tel, isLoadMore, page);
        } else {
            getCourierOperator(tel, isLoadMore, page);
        }
    }

    public void getUserOperator(String tel, boolean isLoadMore, int page) {
        LockModel.getUserOperator(tel, page, 15)
                .subscribe(new ObserverHandler<PageBean<OperatorBean>>() {
                    @Override
                    public void onNext(PageBean<OperatorBean> operatorBeanPageBean) {
                        super.onNext(operatorBeanPageBean);
                        // On a full reload the list and adapter are cleared only once the answer
                        // arrives. An empty first page shows the empty view and adds nothing.
                        if (!isLoadMore) {
                            operatorList.clear();
                            adapter.clear();
                            HistoryFragmentPresenter.this.page = 1;
                            if (operatorBeanPageBean.getResults().size() == 0) {
                                getView().getRecycle().showEmpty();
                                return;
                            }
                        }
                        getView().getRecycle().showRecycler();
                        // Inside this callback, page is the method parameter, not the field. A
                        // page past the last one, such as sumPage 3 with page 4, adds an empty
                        // list and no items, and so does an empty page.
                        if (operatorBeanPageBean.getResults().size() == 0 ||
                                operatorBeanPageBean.getSumPage() < page) {
                            adapter.addAll(new ArrayList<>());
                            return;
                        }
                        for (OperatorBean operatorBean : operatorBeanPageBean.getResults()) {
                            // Type 0 makes HistoryAdapter build a HistoryViewHolder for these
                            // rows.
                            operatorBean.setType(0);
                            operatorList.add(operatorBean);
                            adapter.add(operatorBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error view replaces the list even when the failure comes from a
                        // load-more request.
                        getView().getRecycle().showError();
                    }
                });
    }

    /**
     * The list is fetched whole, so every answer replaces the whole list. The empty list added
     * after the loop repeats the step the paged queries use when no items remain.
     */
    public void getCourierOperatorNo(String tel) {
        LockModel.getCourierNoOperator(tel)
                .subscribe(new ObserverHandler<List<OperatorBean>>() {
                    @Override
                    public void onNext(List<OperatorBean> operatorBeanList) {
                        super.onNext(operatorBeanList);
                        operatorList.clear();
                        adapter.clear();
                        if (operatorBeanList.size() == 0) {
                            getView().getRecycle().showEmpty();
                            return;
                        }
                        getView().getRecycle().showRecycler();
                        for (OperatorBean operatorBean : operatorBeanList) {
                            // Type 1 selects the not-taken look in CourierOperatorViewHolder and
                            // is the only type onItemClick acts on.
                            operatorBean.setType(1);
                            operatorList.add(operatorBean);
                            adapter.add(operatorBean);
                        }
                        adapter.addAll(new ArrayList<>());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().getRecycle().showError();
                    }
                });
    }

    /**
     * Same flow as getUserOperator but with the courier query; rows are tagged 2.
     */
    public void getCourierOperator(String tel, boolean isLoadMore, int page) {
        LockModel.getCourierOperator(tel, page, 15)
                .subscribe(new ObserverHandler<PageBean<OperatorBean>>() {
                    @Override
                    public void onNext(PageBean<OperatorBean> operatorBeanPageBean) {
                        super.onNext(operatorBeanPageBean);
                        if (!isLoadMore) {
                            operatorList.clear();
                            adapter.clear();
                            HistoryFragmentPresenter.this.page = 1;
                            if (operatorBeanPageBean.getResults().size() == 0) {
                                getView().getRecycle().showEmpty();
                                return;
                            }
                        }
                        getView().getRecycle().showRecycler();
                        if (operatorBeanPageBean.getResults().size() == 0 ||
                                operatorBeanPageBean.getSumPage() < page) {
                            adapter.addAll(new ArrayList<>());
                            return;
                        }
                        for (OperatorBean operatorBean : operatorBeanPageBean.getResults()) {
                            // Type 2 rows show the recycle icon and title when their operator type
                            // is "3", and the get icon and title otherwise.
                            operatorBean.setType(2);
                            operatorList.add(operatorBean);
                            adapter.add(operatorBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().getRecycle().showError();
                    }
                });
    }

    /**
     * Same flow as getUserOperator but with the recycle query; rows are tagged 3.
     */
    public void getCourierRecycle(String tel, boolean isLoadMore, int page) {
        LockModel.getCourierRecycle(tel, page, 15)
                .subscribe(new ObserverHandler<PageBean<OperatorBean>>() {
                    @Override
                    public void onNext(PageBean<OperatorBean> operatorBeanPageBean) {
                        super.onNext(operatorBeanPageBean);
                        if (!isLoadMore) {
                            operatorList.clear();
                            adapter.clear();
                            HistoryFragmentPresenter.this.page = 1;
                            if (operatorBeanPageBean.getResults().size() == 0) {
                                getView().getRecycle().showEmpty();
                                return;
                            }
                        }
                        getView().getRecycle().showRecycler();
                        if (operatorBeanPageBean.getResults().size() == 0 ||
                                operatorBeanPageBean.getSumPage() < page) {
                            adapter.addAll(new ArrayList<>());
                            return;
                        }
                        for (OperatorBean operatorBean : operatorBeanPageBean.getResults()) {
                            operatorBean.setType(3);
                            operatorList.add(operatorBean);
                            adapter.add(operatorBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().getRecycle().showError();
                    }
                });
    }

    /**
     * 设置类型,并加载数据
     *
     * @param type
     */
    public void setType(int type) {
        // Comparing first means an unchanged type sends no request.
        if (type == this.type) {
            return;
        }
        this.type = type;
        getData(false, 1);
    }

    public int getType() {
        return type;
    }


    @Override
    public void onRefresh() {
        // The refresh spinner is stopped after 5000 ms whatever the request's outcome. The
        // no-argument Handler posts to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().getRecycle().getSwipeToRefresh().setRefreshing(false);
            }
        }, 5000);
        getData(false, 1);
    }

    /**
     * 快递员未取件列表中，确认后打开锁头
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Rows of types 0, 2 and 3 ignore taps.
        if (type == 1) {
            // A receiver value that is not 11 characters long marks a room delivery, which gets a
            // hint dialog instead of the lock flow.
            if (operatorList.get(position).getReceiverTel().length() != 11) {
                DialogUtils.showHintDialog(getView().getActivity(), R.string.hint_title, R.string
                        .hint_recycle_room);
                return;
            }
            // The parcel is taken when tapped, so a reload while the dialog is open cannot change it.
            OperatorBean operatorBean = operatorList.get(position);
            DialogUtils.showConfirmDialog(getView().getActivity(), R.string.hint_title, R.string.hint_recycle_confirm,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            judgePermission(operatorBean);
                        }
                    });
        }
    }

    /**
     * On KitKat and later, when location is not enabled, the system location settings open and the
     * flow stops, so the user must tap the row again afterwards. A refused runtime permission ends
     * the flow without any message.
     */
    public void judgePermission(OperatorBean operatorBean) {
        if (!checkActivity()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Utils.hasLocationEnablePermission(getView().getActivity())) {
                Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getView().startActivity(settingIntent);
                return;
            }
        }
        // Below API 23 the permission is granted at install, so the lock opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(getView()).request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            openLock(operatorBean);
                        }
                    });
        } else {
            openLock(operatorBean);
        }
    }

    /**
     * The loading dialog stays up until the server report finishes or the lock fails to open. The
     * lock is addressed by sockIdRel1.
     */
    public void openLock(OperatorBean operatorBean) {
        if (!checkActivity()) {
            return;
        }
        getView().showLoadingDialog(true);
        BleModel.openLock(getView().getActivity(), operatorBean.getSockIdRel1()).subscribe(new ObserverHandler<PowerBean>() {
            @Override
            public void onNext(PowerBean powerBean) {
                super.onNext(powerBean);
                if (powerBean.isSuccess()) {
                    // The power value returned by the lock is passed on to the server report.
                    getExpressBack(operatorBean, powerBean.getPower());
                } else {
                    getView().showLoadingDialog(false);
                    CUtil.showToast(getView().getActivity(), R.string.err_open);
                }
            }
        });
    }

    private void getExpressBack(OperatorBean operatorBean, String power) {
        // The final argument is 1 when the sock type is 2, 3 or 4 and 0 otherwise. For example,
        // sock type 3 sends 1 and sock type 1 sends 0.
        LockModel.getExpressBack(operatorBean.getUserIdRel1(), operatorBean.getSockIdRel1(),
                operatorBean.getCourierCode(), operatorBean.getReceiverTel(), power,
                operatorBean.getSockType() == 2 || operatorBean.getSockType() == 3 ||
                        operatorBean.getSockType() == 4 ? 1 : 0)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // On success the list is fully reloaded, then SuccessActivity opens with
                        // the row's sock id.
                        if (aBoolean) {
                            getView().showLoadingDialog(false);
                            getData(false, 1);
                            startSuccessActivity(operatorBean.getSockIdRel1());
                        } else {
                            getView().showLoadingDialog(false);
                            CUtil.showToast(getView().getActivity(), R.string.err_network);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // In this callback a failure only closes the loading dialog.
                        getView().showLoadingDialog(false);
                    }
                });
    }

    public void startSuccessActivity(String deviceName) {
        Intent intent = new Intent(getView().getActivity(), SuccessActivity.class);
        // The sock id is passed under the extra key "deviceName".
        intent.putExtra("deviceName", deviceName);
        startActivity(intent);
    }

    /**
     * Guards the lock flow. When the fragment has no activity, the error toast uses the
     * application context instead.
     */
    public boolean checkActivity() {
        if (getView().getActivity() == null) {
            CUtil.showToast(APP.getContext(), R.string.err_system);
            return false;
        } else {
            return true;
        }
    }
}
