/*
 * Splits the locks held by LockUtil into four lists by socket type and fills one TagFlowLayout per
 * non-empty list. It hides any section that has no locks. Tapping a lock starts a Bluetooth scan
 * for that lock's id, with the activity's loading dialog shown. A successful scan opens
 * DeliverActivity with the device id and the lock name. The fallback row opens RoomActivity for
 * the area id this screen was started with.
 */
package com.quatenix.pjw.module.courier;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.room.RoomActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.LockUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaLockPresenter extends BasePresenter<AreaLockActivity> {

    /**
     * Locks of type 1, 2, 3 and 4, in that order across these four lists.
     */
    private List<LockBean> boxList;
    private List<LockBean> littleList;
    private List<LockBean> middleList;
    private List<LockBean> bigList;
    /**
     * The last tapped lock. The scan callback reads its name for the boxName extra.
     */
    private LockBean lockBean;
    @Override
    protected void onCreateView(@NonNull AreaLockActivity view) {
        super.onCreateView(view);
    }

    /**
     * The lists are created fresh on each call, so running this on every resume adds no
     * duplicates. Types outside 1 to 4 are dropped. For example, types [1, 3, 3, 5] give one lock
     * in boxList, two in middleList, none in the others, and the type-5 lock is left out.
     */
    public void initBoxData() {
        boxList = new ArrayList<>();
        littleList = new ArrayList<>();
        middleList = new ArrayList<>();
        bigList = new ArrayList<>();
        List<LockBean> beanList = LockUtil.getInstance().getLockBeanList();
        for (int i = 0; i < beanList.size(); i++) {
            switch (beanList.get(i).getSockType()) {
                case 1:
                    boxList.add(beanList.get(i));
                    break;
                case 2:
                    littleList.add(beanList.get(i));
                    break;
                case 3:
                    middleList.add(beanList.get(i));
                    break;
                case 4:
                    bigList.add(beanList.get(i));
                    break;
            }
        }
        initView();
    }

    public void initView() {
        // Only the type-1 section controls the fallback row, which shows exactly when boxList is
        // empty.
        if (boxList.size() > 0) {
            getView().getLlBox().setVisibility(View.VISIBLE);
            initAdapter(getView().getFlBox(), boxList);
            getView().getLlSimpleDeliver().setVisibility(View.GONE);
        } else {
            getView().getLlBox().setVisibility(View.GONE);
            getView().getLlSimpleDeliver().setVisibility(View.VISIBLE);
        }

        if (littleList.size() > 0) {
            getView().getLlLittleBox().setVisibility(View.VISIBLE);
            initAdapter(getView().getFlLittleBox(), littleList);
        } else {
            getView().getLlLittleBox().setVisibility(View.GONE);
        }

        if (middleList.size() > 0) {
            getView().getLlMiddleBox().setVisibility(View.VISIBLE);
            initAdapter(getView().getFlMiddleBox(), middleList);
        } else {
            getView().getLlMiddleBox().setVisibility(View.GONE);
        }

        if (bigList.size() > 0) {
            getView().getLlBigBox().setVisibility(View.VISIBLE);
            initAdapter(getView().getFlBigBox(), bigList);
        } else {
            getView().getLlBigBox().setVisibility(View.GONE);
        }
    }


    /**
     * Each tag shows getSockName, and a tap scans for getSockId. The list is final so the click
     * listener can index into it by position.
     */
    public void initAdapter(TagFlowLayout flowLayout, final List<LockBean> list) {
        flowLayout.setAdapter(new TagAdapter<LockBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, LockBean item) {
                View view = LayoutInflater.from(AreaLockPresenter.this.getView()).inflate(R.layout.item_lock, parent, false);
                ((TextView) view.findViewById(R.id.tv_lock)).setText(item.getSockName());
                return view;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                startDeliverActivity(list.get(position).getSockId());
                // Remembered so the scan's success branch can pass this lock's name along.
                lockBean = list.get(position);
                return false;
            }
        });
    }

    /**
     * The loading dialog is hidden as soon as any scan result arrives, before the success check. A
     * failed scan shows the err_scan toast and stays on this screen.
     */
    public void startDeliverActivity(final String deviceName) {
        getView().showLoadingDialog(true);
        BleModel.scanBlue(getView(), deviceName)
                .subscribe(new ObserverHandler<PowerBean>() {
                    @Override
                    public void onNext(PowerBean bean) {
                        super.onNext(bean);
                        getView().showLoadingDialog(false);
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(getView(), DeliverActivity.class);
                            // DeliverActivity receives the scanned device id, the lock name and an
                            // area flag set to true.
                            intent.putExtra("deviceName", deviceName);
                            intent.putExtra("boxName", lockBean.getSockName());
                            intent.putExtra("area", true);
                            startActivity(intent);
                        } else {
                            CUtil.showToast(getView(), R.string.err_scan);
                        }
                    }
                });


    }

    /**
     * Forwards the areaId extra from this screen's own launching intent, along with a post flag
     * set to true.
     */
    public void startRoomActivity() {
        Intent intent = new Intent(getView(), RoomActivity.class);
        intent.putExtra("areaId", getView().getIntent().getStringExtra("areaId"));
        intent.putExtra("post", true);
        startActivity(intent);
    }



}
