/*
 * Screen that lists the locks of one area as tags in a flow layout. BindAreaPresenter loads the
 * data, fills the layout through getFlBox and starts BindActivity when a tag is tapped. The
 * activity itself only sets up the toolbar with a back arrow and registers with AppManager.
 */
package com.quatenix.pjw.module.bind;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.Utils;

@RequiresPresenter(BindAreaPresenter.class)
public class BindAreaActivity extends BaseActivity<BindAreaPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_box)
    TagFlowLayout flBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_area);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_bind);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Exposed so the presenter can attach its tag adapter and click listener to the layout.
     */
    public TagFlowLayout getFlBox() {
        return flBox;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
