/*
 * Collects a name and work number for a courier application, lets the user pick a company from a
 * list dialog, and has a switch that chooses whether a register request follows. Input checks run
 * here. The chosen index, the network check and the server calls live in ApplyCourierPresenter,
 * which reads the switch back through getChecked and reports results through showHintDialog.
 */
package com.quatenix.pjw.module.courier;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

import java.util.List;

@RequiresPresenter(ApplyCourierPresenter.class)
public class ApplyCourierActivity extends BaseActivity<ApplyCourierPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_work_num)
    EditText etWorkNum;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.st_register)
    Switch stRegister;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * setContentView must run before ButterKnife.bind so the annotated fields can be found in the
     * inflated layout. The screen is also added to AppManager's activity list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_courier);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_apply_courier);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Both taps arrive at this handler. The name is checked before the work number, so when both
     * are empty only the name hint shows and focus moves to the name field. No trimming is done,
     * so a lone space counts as input.
     */
    @OnClick({R.id.tv_company_name, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_company_name:
                showListDialog(getPresenter().getCompanyList());
                break;
            case R.id.tv_confirm:
                if (etName.getText() == null || etName.getText().toString().length() == 0) {
                    CUtil.showToast(this, R.string.hint_name_input);
                    etName.requestFocus();
                    return;
                }
                if (etWorkNum.getText() == null || etWorkNum.getText().toString().length() == 0) {
                    CUtil.showToast(this, R.string.hint_work_input);
                    etWorkNum.requestFocus();
                    return;
                }
                getPresenter().applyCourier(etName.getText().toString(), etWorkNum.getText().toString());
                break;
        }
    }
    /**
     * The dialog labels come from the list passed in, but the selection handler reads the
     * presenter's list by position, so both must hold the same entries; onViewClicked passes the
     * presenter's own list. The index is stored in the presenter for applyCourier to use.
     */
    public void showListDialog(List<String> list) {
        DialogUtils.showListDialog(this, R.string.dialog_company_choose, list, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                tvCompanyName.setText(getPresenter().getCompanyList().get(position));
                getPresenter().setPosition(position);
            }
        });
    }

    public void showHintDialog(@StringRes int id) {
        DialogUtils.showHintDialog(this, R.string.hint_title, id);
    }

    /**
     * The presenter reads this after an application reply with code 1 to decide whether
     * applyRegister runs.
     */
    public boolean getChecked() {
        return stRegister.isChecked();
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
