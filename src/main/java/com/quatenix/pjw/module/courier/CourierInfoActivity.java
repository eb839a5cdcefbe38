/*
 * Shows the signed-in courier's name, work number, company and registration state, and lets an
 * unregistered courier ask to register. The presenter named in the annotation drives the screen.
 * It loads the record and passes it to initInfo, and handles the apply click. It reports the
 * outcome through showHintDialog. The bound fields must be set in onCreate before any of these
 * callbacks touch them.
 */
package com.quatenix.pjw.module.courier;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.bean.CourierBean;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(CourierInfoPresenter.class)
public class CourierInfoActivity extends BaseActivity<CourierInfoPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_work_num)
    TextView tvWorkNum;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_simple_deliver)
    TextView tvSimpleDeliver;
    @BindView(R.id.tv_apply_register)
    TextView tvApplyRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_info);
        // Binding must follow setContentView, since the views are looked up in that layout, and
        // must come before the toolbar field is used.
        ButterKnife.bind(this);
        setToolbar(toolbar, R.string.bar_courier_info);
        Utils.initState(this);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }

    @OnClick(R.id.tv_apply_register)
    public void onViewClicked() {
        getPresenter().applyRegister();
    }

    /**
     * 初始化页面信息
     */
    public void initInfo(CourierBean courierBean) {
        // A null field leaves the layout's existing text in place rather than clearing it.
        if (courierBean.getCourierName() != null) tvName.setText(courierBean.getCourierName());
        if (courierBean.getCourierWorknum() != null)
            tvWorkNum.setText(courierBean.getCourierWorknum());
        if (courierBean.getCourierCompany() != null)
            tvCompanyName.setText(courierBean.getCourierCompany());
        // Only a type of "1" counts as registered: it shows have_register and hides the apply
        // button. Any other value, null included, shows no_register and the button.
        if ("1".equals(courierBean.getCourierType())) {
            tvSimpleDeliver.setText(R.string.have_register);
            tvApplyRegister.setVisibility(View.GONE);
        } else {
            tvSimpleDeliver.setText(R.string.no_register);
            tvApplyRegister.setVisibility(View.VISIBLE);
        }
    }

    public void showHintDialog(@StringRes int msgId) {
        DialogUtils.showHintDialog(this, R.string.hint_title, msgId);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
