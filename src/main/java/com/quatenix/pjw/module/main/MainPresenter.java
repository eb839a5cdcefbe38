/*
 * Backs the main activity with two boolean change channels, an update check and store navigation.
 * The postman flag is read from shared preferences when the view is created and pushed to the
 * registered listener on each setPostman call; the message listener is only stored here and is
 * invoked by the activity. checkUpdate reads the store listing page with Jsoup on a new thread
 * and, when Utils.compareVersion accepts the listed version, posts showUpdateDialog to the main
 * looper. openStorePage opens the listing in the store app if it is installed, else sends a view
 * intent for the listing's web address.
 */
package com.quatenix.pjw.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MainPresenter extends BasePresenter<MainActivity> {

  private OnChangeListener listener;
  private boolean postman;
  private OnChangeListener messageListener;

  @Override
  protected void onCreateView(@NonNull MainActivity view) {
    super.onCreateView(view);
    // Defaults to false when the preference was never saved; setPostman changes only this field,
    // not the preference.
    postman = CUtil.getSharedPreference().getBoolean("postman", false);
  }

  public void setListener(OnChangeListener listener) {
    // Only one listener is kept, so a later call replaces the earlier one.
    this.listener = listener;
  }

  public void setMessageListener(OnChangeListener messageListener) {
    this.messageListener = messageListener;
  }

  public OnChangeListener getMessageListener() {
    return messageListener;
  }

  public boolean getPostman() {
    return postman;
  }

  public void setPostman(boolean postman) {
    this.postman = postman;
    // The listener hears every call, even when the value has not changed.
    if (listener != null) {
      listener.change(postman);
    }
  }

  public void checkUpdate() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Document document = Jsoup.connect("https://sj.qq.com/myapp/detail.htm?apkName=com.quatenix.pjw").get();
          // Index-based selectors; if the page layout changes, get(0) or get(1) throws, and the
          // check ends quietly as it does without network.
          final String liveVersion = document.select("div.det-othinfo-container").get(0)
              .select("div.det-othinfo-data").get(0).text();
          final String updateContent = document.select("div.det-intro-container").get(0)
              .select("div.det-app-data-info").get(1).text();
          // Every "V" is stripped before the comparison, so "V2.3.1" becomes "2.3.1".
          if (Utils.compareVersion(liveVersion.replace("V", ""))) {
            // Views must be touched on the main thread, so the dialog is posted to the main looper
            // instead of being shown from this worker thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                getView().showUpdateDialog(liveVersion, updateContent);
              }
            });

          }
        } catch (IOException | IndexOutOfBoundsException e) {
          // Failures are only logged; no retry is made and the user sees nothing.
          e.printStackTrace();
        }
      }
    }).start();

  }

  // 应用宝
  public void openStorePage() {
    if (isInstalled(getView(), "com.tencent.android.qqdownloader")) {
      // Passing the store's package limits the market intent to that app.
      launchAppDetail(getView(), "com.quatenix.pjw", "com.tencent.android.qqdownloader");
    } else {
      Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.quatenix.pjw");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
    }
  }

  /**
   * 启动到app details页面
   *
   * @param context    上下文
   * @param appPkg     需要跳转应用的包名
   * @param marketPkg  应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，某些应用商店可能会失败
   */
  public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
    try {
      // A null or empty package returns without starting anything.
      if (TextUtils.isEmpty(appPkg)) {
        return;
      }

      Uri uri = Uri.parse("market://details?id=" + appPkg);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty(marketPkg)) {
        intent.setPackage(marketPkg);
      }
      // NEW_TASK lets the intent start from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Any failure here, such as no app handling the market link, is caught and only logged.
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * 检查手机上是否安装了指定的软件
   * @param context 上下文
   * @param packageName：应用包名
   * @return 已安装返回true，否则返回false
   */
  public static boolean isInstalled(Context context, String packageName) {
    //获取packagemanager
    PackageManager packageManager = context.getPackageManager();
    //获取所有已安装程序的包信息
    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
    //用于存储所有已安装程序的包名
    List<String> packageNames = new ArrayList<>();
    //从packageInfos中将包名逐一取出，压入packageNames中
    if (packageInfos != null) {
      for (int i = 0; i < packageInfos.size(); i++) {
        String packName = packageInfos.get(i).packageName;
        packageNames.add(packName);
      }
    }
    //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    return packageNames.contains(packageName);
  }
}
