/*
 * A dead-end screen with a toolbar and one confirm button; the toolbar's back icon and the button
 * both close it.
 */
package com.quatenix.pjw.module.result;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;

/**
 * Shown when the user has no right to open a box or opening failed; only goes back.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.bar_error);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
