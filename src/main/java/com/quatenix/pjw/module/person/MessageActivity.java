/*
 * Hosts the paged message list. It sets up the list with empty and error layouts and exposes it
 * through getRecycle(), while MessagePresenter loads pages into it. Opening the screen writes
 * false to the "haveNew" preference, which PersonFragment reads to decide whether to show its red
 * dot.
 */
package com.quatenix.pjw.module.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

/**
 * The user's messages, paged; opening it clears the new-message flag.
 */
@RequiresPresenter(MessagePresenter.class)
public class MessageActivity extends BaseActivity<MessagePresenter> {

    private EasyRecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Utils.initState(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.bar_message);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setEmptyView(R.layout.view_empty);
        // This error layout is what MessagePresenter shows when the first page fails to load.
        recycle.setErrorView(R.layout.view_error);
        CUtil.getSharedPreference().edit().putBoolean("haveNew", false).apply();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Lets the presenter attach its adapter and switch between the list, empty and error views.
     */
    public EasyRecyclerView getRecycle() {
        return recycle;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
