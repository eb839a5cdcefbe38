/*
 * Screen that takes a province and a city, asks AddAreaPresenter for the areas that match them and
 * shows the result in a list. The presenter fills the list through getRecycle() and handles row
 * taps. The search button trims both fields and calls getPresenter().getArea only when neither is
 * blank, so the presenter never receives an empty province or city.
 */
package com.quatenix.pjw.module.courier;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

/**
 * Lists the areas of a province and city that the courier does not hold yet; a tap adds one.
 */
@RequiresPresenter(AddAreaPresenter.class)
public class AddAreaActivity extends BaseActivity<AddAreaPresenter> {

    private EditText etProvince;
    private EditText etCity;
    private EasyRecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_area);
        Utils.initState(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.bar_add_area);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // This empty layout is what the presenter switches to with showEmpty() when no new area is
        // left after filtering.
        recycle.setEmptyView(R.layout.view_empty);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            String province = etProvince.getText().toString().trim();
            String city = etCity.getText().toString().trim();
            if (province.length() == 0 || city.length() == 0) {
                CUtil.showToast(this, R.string.empty_city);
                return;
            }
            getPresenter().getArea(province, city);
        });
        // Registers the screen with the app-wide activity stack, as the other screens in this set
        // do.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Exposes the list so AddAreaPresenter can attach its adapter and switch between the empty and
     * list views.
     */
    public EasyRecyclerView getRecycle() {
        return recycle;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
