/*
 * Hosts the tabbed main screen. onCreate binds views, registers with the app-wide activity
 * manager, starts the presenter's update check and builds the pager from the tab_name string
 * array, then initView links pager and tabs. Each tab gets a custom layout with title, icon and
 * red dot, and the last tab's dot follows the "haveNew" preference on every resume. The presenter
 * calls back into showUpdateDialog on the main thread, and a back press must come twice within two
 * seconds to finish.
 */
package com.quatenix.pjw.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {

  @BindView(R.id.viewpager)
  ViewPager viewpager;
  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  private FragmentAdapter fragmentAdapter;
  private long backTime = 0;
  private ArrayList<String> title;

  @BindView(R.id.ll_bar)
  LinearLayout llBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binding must follow setContentView because the views are looked up in the inflated layout;
    // initView relies on these fields being set.
    ButterKnife.bind(this);
    Utils.initState(this);
    AppManager.getAppManager().addActivity(this);
    title = new ArrayList<>();
    // The check runs on its own thread and may later post showUpdateDialog back to this activity.
    getPresenter().checkUpdate();
    // Titles must be loaded before the adapter is built, since the adapter copies them and takes
    // its page count from them.
    Collections.addAll(title, getResources().getStringArray(R.array.tab_name));
    fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), title);
    initView();
  }

  public void initView() {
    viewpager.setAdapter(fragmentAdapter);

    viewpager.setCurrentItem(0);
    // setupWithViewPager creates one tab per adapter page, so the loop below sees one tab per
    // title.
    tabLayout.setupWithViewPager(viewpager);
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      // A missing tab ends the whole setup loop, so any later tabs keep no custom view.
      if (tab == null) {
        return;
      }
      tab.setCustomView(R.layout.item_tab);
      TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
      // The adapter defines getPagerTitle rather than overriding getPageTitle, so the tab's own
      // title is empty and the text is set on the custom view from the title list.
      textView.setText(title.get(i));
      switch (i) {
        case 0:
          ImageView imageView = tab.getCustomView().findViewById(R.id.iv_logo);
          imageView.setImageResource(R.drawable.tab_home);
          break;
        case 1:
          ImageView imageView1 = tab.getCustomView().findViewById(R.id.iv_logo);
          imageView1.setImageResource(R.drawable.tab_list);
          break;
        case 2:
          ImageView imageView2 = tab.getCustomView().findViewById(R.id.iv_logo);
          imageView2.setImageResource(R.drawable.tab_my);
          break;
      }
    }

    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // The top bar is green-blue only on the first page; every other page uses the plain
        // background colour.
        if (position == 0) {
          llBar.setBackgroundResource(R.color.green_blue);
        } else {
          llBar.setBackgroundResource(R.color.color_background);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    newMessage();
  }

  /**
   * Pushes the "haveNew" flag to the presenter's message listener if one is registered, then shows
   * or hides the red dot on the last tab. Both reads default to false when the preference was
   * never written.
   */
  public void newMessage() {
    if (getPresenter().getMessageListener() != null) {
      getPresenter().getMessageListener().change(CUtil.getSharedPreference().getBoolean("haveNew", false));
    }
    if (CUtil.getSharedPreference().getBoolean("haveNew", false)) {
      tabLayout.getTabAt(tabLayout.getTabCount() - 1).getCustomView().findViewById(R.id.iv_red_dot).setVisibility(View.VISIBLE);
    } else {
      tabLayout.getTabAt(tabLayout.getTabCount() - 1).getCustomView().findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // BleUtils asks to turn Bluetooth on from this activity; the home fragment goes on from there.
    if (requestCode == 101) fragmentAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
  }

  public FragmentAdapter getFragmentAdapter() {
    return fragmentAdapter;
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public void onBackPressed() {
    long nowTime = System.currentTimeMillis();
    // Example: a press at 10,000 ms stores that time and shows the hint; a second at 11,500 ms is
    // within 2000 ms and finishes; one at 12,500 ms would only restart the window. With backTime
    // starting at 0, the first press only shows the hint.
    if (nowTime - backTime > 2000) {
      backTime = nowTime;
      CUtil.showToast(this, R.string.hint_close_app);
    } else {
      finishActivity();
    }
  }

  /**
   * The request is ignored when the pager or its adapter is not set, or when the index is not
   * below the page count.
   */
  public void setCurrentFragment(int currentFragment) {
    if (viewpager != null && viewpager.getAdapter() != null && viewpager.getAdapter().getCount() > currentFragment) {
      viewpager.setCurrentItem(currentFragment);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Hides any loading dialog shown through DialogUtils when this activity is destroyed.
    DialogUtils.hideLoadingDialog();
  }

  public void showUpdateDialog(String version, String content) {
    // The message fills the content_update string with the installed version prefixed by "V", the
    // store version and the change notes; confirming asks the presenter to open the store page.
    DialogUtils.showUpdateDialog(this, getString(R.string.content_update, "V" + Utils.getVersionName(), version, content), new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        getPresenter().openStorePage();
      }
    });
  }

}
