/*
 * Shows the courier's service areas in a vertical list with an add-area row on top. The presenter
 * builds the adapter, asks this activity to attach that row through addHeader and sets the adapter
 * on the list from getRecycle, so the list must already be bound by ButterKnife in onCreate. Both
 * back navigation paths end in finishActivity.
 */
package com.quatenix.pjw.module.courier;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

@RequiresPresenter(MyAreaPresenter.class)
public class MyAreaActivity extends BaseActivity<MyAreaPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    EasyRecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_area);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_my_area);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());

        // Registers this activity with the app-wide AppManager.
        AppManager.getAppManager().addActivity(this);
        recycle.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Although it inflates footer_area, the row is added as a header and so sits above the areas;
     * tapping its text asks the presenter to open the add-area screen.
     */
    public void addHeader(AreaAdapter adapter) {
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            private TextView tvAddArea;

            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(MyAreaActivity.this).inflate(R.layout.footer_area, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
                tvAddArea = headerView.findViewById(R.id.tv_add_area);
                tvAddArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().startAddAreaActivity();
                    }
                });
            }
        });
    }

    public EasyRecyclerView getRecycle() {
        return recycle;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * super.onBackPressed finishes the activity, and finishActivity then calls finish again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
