/*
 * Home screen showing a version line, a courier label and a scan entry. The scan click and the
 * scanner's result are handed to HomeFragmentPresenter, which calls back showLoadingDialog,
 * showSimpleLoadingDialog and setCourier. The courier label follows the getPostman flag of
 * MainActivity's presenter and is refreshed on view creation and on each resume. Two dialogs can
 * be open: the loading dialog held by DialogUtils and the one kept in simpleDialog; hiding closes
 * both.
 */
package com.quatenix.pjw.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.bijection.BeamFragment;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(HomeFragmentPresenter.class)
public class HomeFragment extends BeamFragment<HomeFragmentPresenter> {
  @BindView(R.id.tv_courier) TextView tvCourier;
  @BindView(R.id.tv_version) TextView tvVersion;

  /**
   * Set in onCreateView and released in onDestroyView, after which the bound views must not be
   * used.
   */
  Unbinder unbinder;
  private Dialog simpleDialog = null;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The version line is built from the app's version name through the app_info format string.
    String versionName = Utils.getVersionName();
    tvVersion.setText(getString(R.string.app_info, versionName));
    showCourierText();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void showCourierText() {
    if (getActivity() != null) {
      // The cast requires the host activity to be MainActivity; with no activity attached the
      // label is left unchanged.
      setCourier(((MainActivity) getActivity()).getPresenter().getPostman());
    }
  }

  @Override public void onResume() {
    super.onResume();
    showCourierText();
  }

  @OnClick(R.id.rl_scan)
  public void onViewClicked() {
    getPresenter().judgePermission();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      // 102 is the request code startCodeScan uses, so its result carries the scanned text in
      // codedContent and goes to judgeOpen; 101 re-runs the permission check. Results other than
      // RESULT_OK are ignored.
      switch (requestCode) {
        case 101:
          getPresenter().judgePermission();
          break;
        case 102:
          if (data != null) {
            String result = data.getStringExtra("codedContent");
            CUtil.LogD(result);
            getPresenter().judgeOpen(result);
          }
          break;
      }
    }
  }

  public void showLoadingDialog(boolean isShow) {
    if (getActivity() == null) return;
    if (isShow) {
      Dialog dialog = DialogUtils.showLoadingDialog(getActivity());
      dialog.show();
    } else {
      DialogUtils.hideLoadingDialog();
      // simpleDialog is dismissed here too, so one hide call closes whichever dialog the presenter
      // opened.
      if (simpleDialog != null) {
        simpleDialog.dismiss();
      }
    }
  }

  public void showSimpleLoadingDialog() {
    if (getActivity() == null) return;
    // Kept in a field so a later showLoadingDialog(false) can dismiss it.
    simpleDialog = DialogUtils.showSimpleLoadingDialog(getActivity());
    simpleDialog.show();
  }

  public void setCourier(boolean isShow) {
    if (isShow) {
      tvCourier.setVisibility(View.VISIBLE);
    } else {
      tvCourier.setVisibility(View.GONE);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Hides the DialogUtils loading dialog when the fragment is destroyed, even if no hide call
    // came first.
    DialogUtils.hideLoadingDialog();
  }
}
