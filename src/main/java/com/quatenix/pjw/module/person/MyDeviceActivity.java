/*
 * Shows two lists, locks and rooms, which MyDevicePresenter fills, and passes the results of the
 * screens the presenter opens back to it. The bind buttons start a camera scan with a flag for
 * lock or room, and the scan result is then checked as an area code. The device lists are reloaded
 * after a detail screen returns RESULT_OK, and after any return from the bind screens.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

/**
 * The user's locks and rooms; binding a lock or a room starts from a scanned area code.
 */
@RequiresPresenter(MyDevicePresenter.class)
public class MyDeviceActivity extends BaseActivity<MyDevicePresenter> {

    private EasyRecyclerView rvLock;
    private EasyRecyclerView rvRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        Utils.initState(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.bar_my_device);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        rvLock = findViewById(R.id.rv_lock);
        rvRoom = findViewById(R.id.rv_room);
        rvLock.setLayoutManager(new LinearLayoutManager(this));
        rvRoom.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_bind_lock).setOnClickListener(v -> getPresenter().startScan(false));
        findViewById(R.id.tv_bind_room).setOnClickListener(v -> getPresenter().startScan(true));
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the presenter's calls: 102 for CaptureActivity, 103 for
        // DeviceDetailActivity, and 104 for RoomActivity or BindAreaActivity.
        switch (requestCode) {
            // 扫描区域二维码
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    // The scanned text comes back in the "codedContent" extra. A cancelled scan or
                    // missing data is ignored.
                    getPresenter().judgeArea(data.getStringExtra("codedContent"));
                }
                break;
            // 设备详情解绑后
            case 103:
                if (resultCode == RESULT_OK) getPresenter().getData();
                break;
            // 绑定页面返回
            case 104:
                // Reloads whatever the result code is, unlike case 103.
                getPresenter().getData();
                break;
        }
    }

    public EasyRecyclerView getRvLock() {
        return rvLock;
    }

    public EasyRecyclerView getRvRoom() {
        return rvRoom;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
