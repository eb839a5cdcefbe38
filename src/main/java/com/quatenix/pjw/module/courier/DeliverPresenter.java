/*
 * Drives a courier's deposit into one locker device, whose name comes from the launching intent.
 * After location checks it fetches the price: a WeChat count of "0" opens the lock directly, and
 * any other value has the view show a dialog so that payment through WeChat or Alipay comes before
 * opening. Opening is a chain of asynchronous calls: Bluetooth connection, operator record, locker
 * lookup, then notifications and either finishing or recording the recipient's access before the
 * success screen. The later steps share the boxName, areaName and lockType fields, which
 * getAreaInfo fills before it triggers the message and notification calls.
 */
package com.quatenix.pjw.module.courier;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AliParamBean;
import com.quatenix.pjw.bean.AreaLockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.bean.PriceBean;
import com.quatenix.pjw.bean.UserDetailBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.CommonModel;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.PayModel;
import com.quatenix.pjw.model.SendModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.capture.CaptureActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.LockUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.pay.WXHandler;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeliverPresenter extends BasePresenter<DeliverActivity> {

    /**
     * Stays empty unless onCreateView finds the intent extra, and the value is used as is for the
     * Bluetooth connection and every server call.
     */
    private String deviceName = "";
    /**
     * boxName, areaName and lockType come from the first locker record in getAreaInfo and are read
     * by the message, notification and success-screen steps.
     */
    private String boxName = "";
    private String areaName = "";
    private int lockType = -1;
    /**
     * pay marks a prepaid deposit and payStarted marks a begun WeChat payment; both are cleared
     * once the lock connects, and the view reads and sets them through the accessors below.
     */
    private boolean pay = false;
    private boolean payStarted = false;

    @Override
    protected void onCreateView(@NonNull DeliverActivity view) {
        super.onCreateView(view);

        // A missing extra leaves the empty default rather than null.
        if (getView().getIntent().getStringExtra("deviceName") != null) {
            deviceName = getView().getIntent().getStringExtra("deviceName");
        }
    }

    /**
     * On API 23 and later scanning starts only when the RxPermissions request reports the
     * permissions granted; older releases grant them at install time, so the scanner opens at
     * once.
     */
    public void judgePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions mRxPermissions = new RxPermissions(getView());
            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            startCodeScan();
                        }
                    });
        } else {
            startCodeScan();
        }
    }

    public void startCodeScan() {
        Intent intent = new Intent(getView(), CaptureActivity.class);
        // The scan result comes back to the activity's onActivityResult under request code 102.
        getView().startActivityForResult(intent, 102);
    }

    /**
     * Checks run in order: location services, then coarse location permission, then price. If
     * location is off, the settings screen opens and the method returns, so nothing continues
     * until the user starts again.
     */
    public void judgeOpenPermission(String courierCode, String userTel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Utils.hasLocationEnablePermission(getView())) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getView().startActivity(intent);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(getView());
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean grant) throws Exception {
                    if (grant) {
                        getPrice(courierCode, userTel);
                    }
                }
            });
        } else {
            getPrice(courierCode, userTel);
        }
    }

    //获取寄件价格
    public void getPrice(String courierCode, String userTel) {
        PayModel.getPrice().subscribe(new ObserverHandler<PriceBean>() {
            @Override
            public void onNext(PriceBean priceBean) {
                super.onNext(priceBean);
                // The code's comment treats "0" as post-paid, so the lock opens with the current
                // pay field (false unless an Alipay success set it); any other value shows the
                // prepay dialog.
                if (priceBean.getWeixinNum().equals("0")) { //后付费
                    openLock(courierCode, userTel, pay);
                } else {//预付费
                    getView().showDeliverDialog(courierCode, userTel);
                }
            }
        });
    }

    //连接蓝牙，打开柜子
    public void openLock(String courierCode, String userTel, boolean pay) {
        // The argument is stored first, but a successful connection resets the field and
        // payStarted to false, while the captured parameter still travels down the chain to decide
        // whether the extra SMS is sent.
        this.pay = pay;
        getView().showLoadingDialog(true);
        BleModel.connectionBlue(deviceName).subscribe(new ObserverHandler<PowerBean>() {
            @Override
            public void onNext(PowerBean powerBean) {
                super.onNext(powerBean);
                if (powerBean.isSuccess()) {
                    DeliverPresenter.this.pay = false;
                    payStarted = false;
                    LockUtil.getInstance().removeLockBean(deviceName);
                    // The power value from the Bluetooth reply goes into the operator record.
                    addOperator(courierCode, userTel, powerBean.getPower(), pay);
                } else {
                    getView().showLoadingDialog(false);
                    CUtil.showToast(getView(), R.string.err_open);
                }
            }
        });
    }

    //添加操作记录
    public void addOperator(String courierCode, String userTel, String power, boolean pay) {
        // The courier's phone is read from shared preferences under "telNum" (empty if absent).
        // Only a result code of 1 continues the chain; anything else hides the loading dialog and
        // shows a request error.
        LockModel.addOperator(CUtil.getSharedPreference().getString("telNum", ""),
                deviceName, "1", "1", courierCode, userTel, power).subscribe(new ObserverHandler<ResultBean<LockOperatorBean>>() {
            @Override
            public void onNext(ResultBean<LockOperatorBean> resultBean) {
                super.onNext(resultBean);
                if (resultBean.getCode() == 1) {
                    getAreaInfo(courierCode, userTel, pay);
                } else {
                    getView().showLoadingDialog(false);
                    CUtil.showToast(getView(), R.string.err_request);
                }
            }
        });
    }

    //获取柜子信息
    public void getAreaInfo(String courierCode, String userTel, boolean pay) {
        LockModel.selectLockById(deviceName).subscribe(new ObserverHandler<List<AreaLockBean>>() {
            @Override
            public void onNext(List<AreaLockBean> lockInfoBeans) {
                super.onNext(lockInfoBeans);
                // Only the first record is used; an empty list just hides the dialog and leaves
                // the activity open.
                if (lockInfoBeans.size() > 0) {
                    boxName = lockInfoBeans.get(0).getSockName();
                    areaName = lockInfoBeans.get(0).getAreaName();
                    lockType = lockInfoBeans.get(0).getSockType();

                    // The extra SMS goes out only for prepaid deposits, while the WeChat notice
                    // and the pickup message are sent for every opened box, each started without
                    // waiting on the others.
                    if (pay) {
                        sendSMSContent(courierCode, userTel);
                    }
                    getWxCommon(userTel);
                    sendMessage(courierCode, userTel);
                    getView().showLoadingDialog(false);

                    // lockType 1 finishes at once; any other type first records the recipient's
                    // access through updateOpenNum, which shows the success screen only if that
                    // call succeeds.
                    if (lockType == 1) {
                        startSuccessActivity();
                        getView().finishActivity();
                    } else {
                        updateOpenNum(userTel);
                    }
                }
                getView().showLoadingDialog(false);
            }
        });
    }

    //发送短信信息
    public void sendMessage(String courierCode, String userTel) {
        // The text is the message_content resource formatted with box name, courier code and
        // courier phone in that order, so its placeholders must follow this order. addSend runs
        // whenever the send call emits, whether true or false.
        CommonModel.sendMessage(String.format(getView().getResources().getString(R.string.message_content),
                boxName, courierCode, CUtil.getSharedPreference().getString("telNum", "")), userTel)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        addSend(courierCode, userTel);
                    }
                });
    }

    //添加快递信息
    public void addSend(String courierCode, String userTel) {
        // The saved record's result is ignored.
        SendModel.addSend(CUtil.getSharedPreference().getString("telNum", ""),
                userTel, courierCode, "1", "1", boxName)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
    }

    //用户微信服务通知
    public void getWxCommon(String userTel) {
        // Only a result code of 1 with a non-null openId leads to a WeChat notice, so a recipient
        // with no openId gets none.
        UserModel.getUserByTel(userTel).subscribe(new ObserverHandler<ResultBean<UserDetailBean>>() {
            @Override
            public void onNext(ResultBean<UserDetailBean> dataBean) {
                super.onNext(dataBean);
                if (dataBean.getCode() == 1) {
                    if (dataBean.getResult().getOpenId() != null) {
                        sendWxCommon(dataBean.getResult().getOpenId());
                    }
                }
            }
        });
    }

    //发送微信消息
    public void sendWxCommon(String openId) {
        // The notice carries the courier's phone and the area name from getAreaInfo.
        CommonModel.sendWXCommon(openId, CUtil.getSharedPreference().getString("telNum", ""), areaName)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
    }

    /**
     * 给用户发送短信
     */
    public void sendSMSContent(String courierCode, String userTel) {
        // Subscribed with a plain ObserverHandler; the result is not inspected.
        CommonModel.sendSMSContent(userTel, boxName, CUtil.getSharedPreference().getString("telNum", ""), courierCode, areaName)
                .subscribe(new ObserverHandler());
    }

    /**
     * 修改开锁次数
     */
    public void updateOpenNum(String userTel) {
        // Adding the recipient as a casual user is tried first, and a false result falls back to
        // updating the open count. A true result from either call shows the success screen and
        // finishes; if the fallback also returns false, the activity stays open.
        UserLockModel.addCasualUser(userTel, deviceName,
                4, "1")
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        if (!aBoolean) {//添加失败则修改开锁次数
                            UserLockModel.updateOpenNum(userTel, deviceName,
                                    4, "1")
                                    .subscribe(new ObserverHandler<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            super.onNext(aBoolean);
                                            if (aBoolean) {
                                                startSuccessActivity();
                                                getView().finishActivity();
                                            }
                                        }
                                    });
                        } else {
                            startSuccessActivity();
                            getView().finishActivity();
                        }
                    }
                });
    }

    //微信支付
    public void payByWechat() {
        // Only flags the payment and hands off to the WXHandler singleton; the lock is not opened
        // here.
        payStarted = true;
        WXHandler.getInstance().payWX();
    }

    //支付宝支付
    public void payByAli(String courierCode, String userTel) {
        // The order string fetched from the server is handed to the Alipay call, and the returned
        // map goes to actionResult; a JSONException there is only printed.
        PayModel.getAliParam()
                .subscribe(new ObserverHandler<AliParamBean>() {
                    @Override
                    public void onNext(AliParamBean aliParamBean) {
                        super.onNext(aliParamBean);
                        PayModel.payByAli(getView(), aliParamBean.getAlipayStr())
                                .subscribe(new ObserverHandler<Map<String, String>>() {
                                    @Override
                                    public void onNext(Map<String, String> map) {
                                        super.onNext(map);
                                        try {
                                            actionResult(courierCode, userTel, map);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });
    }

    //支付宝支付之后的操作
    private void actionResult(String courierCode, String userTel, Map<String, String> map) throws JSONException {
        CUtil.LogD("result:" + map.toString());
        // A resultStatus of 9000 counts as success: pay becomes true and openLock runs with pay
        // true, so getAreaInfo also sends the SMS. Any other status hides the dialog and shows a
        // payment failure.
        if (Integer.parseInt(map.get("resultStatus")) == 9000) { // 支付成功
            pay = true;
            CUtil.showToast(getView(), R.string.success_pay);
            openLock(courierCode, userTel, true);
        } else { // 支付失败
            getView().showLoadingDialog(false);
            CUtil.showToast(getView(), R.string.fail_pay);
        }
    }


    public void startSuccessActivity() {
        Intent intent = new Intent(getView(), SuccessActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("boxName", boxName);
        // Forwards the launching intent's area flag, defaulting to false.
        intent.putExtra("area", getView().getIntent().getBooleanExtra("area", false));
        startActivity(intent);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isPayStarted() {
        return payStarted;
    }
}
