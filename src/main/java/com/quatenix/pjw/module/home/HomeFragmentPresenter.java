/*
 * Drives the home screen's scan-to-open flow. judgePermission checks location and runtime
 * permissions before startCodeScan opens the scanner. The fragment passes the scanned text to
 * judgeOpen, which leads couriers through getCourierArea to judgeCourierLock or judgeCourierArea,
 * and other users through judgeUserPermission, openLock, addOperator and updateLockStatus, plus
 * updateOpenNum for type 4. Each step starts when the previous asynchronous result arrives in an
 * ObserverHandler, and a failing step hides the fragment's dialogs and shows a toast or
 * ErrorActivity.
 */
package com.quatenix.pjw.module.home;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.bean.UserLockBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.CourierModel;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.capture.CaptureActivity;
import com.quatenix.pjw.module.courier.ApplyCourierActivity;
import com.quatenix.pjw.module.courier.AreaLockActivity;
import com.quatenix.pjw.module.courier.DeliverActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.module.person.MyDeviceActivity;
import com.quatenix.pjw.module.person.UserExpressActivity;
import com.quatenix.pjw.module.result.ErrorActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.LockUtil;
import com.quatenix.pjw.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPresenter extends BasePresenter<HomeFragment> {

	@Override
	protected void onCreateView(@NonNull HomeFragment view) {
		super.onCreateView(view);
	}

	/**
	 * On KITKAT and later, if location is not enabled, the user is sent to location settings and
	 * no scan starts until scan is tapped again. On M and later the three permissions are
	 * requested together, and the scan starts only when the single granted result is true.
	 */
	public void judgePermission() {
		if (!checkActivity()) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !Utils.hasLocationEnablePermission(getView().getActivity())) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getView().startActivity(intent);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				RxPermissions rxPermission = new RxPermissions(getView());
				rxPermission.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
						"android.permission.ACCESS_COARSE_LOCATION")
						.subscribe(granted -> {
							if (granted) {
								startCodeScan();
							}
						});
			} else {
				startCodeScan();
			}
		}
	}

	public void startCodeScan() {
		if (!checkActivity()) return;
		Intent intent = new Intent(getView().getActivity(), CaptureActivity.class);
		getView().startActivityForResult(intent, 102);
	}

	/**
	 * Opens the lock over Bluetooth with BleModel; on success the reported power value goes to
	 * addOperator, otherwise dialogs close and an open-error toast is shown.
	 */
	public void openLock(String deviceName, int userType, String openNum) {
		if (!checkActivity()) return;
		BleModel.openLock(getView().getActivity(), deviceName)
				.subscribe(new ObserverHandler<PowerBean>() {
					@Override public void onNext(PowerBean powerBean) {
						super.onNext(powerBean);
						if(powerBean.isSuccess()){
							addOperator(deviceName,powerBean.getPower(),userType,openNum);
						} else {
							getView().showLoadingDialog(false);
							CUtil.showToast(getView().getActivity(), R.string.err_open);
						}
					}
				});
	}

	/**
	 * Uses the first query parameter of the scanned text. For example, "a?id=ABC123&t=1" gives
	 * parts[1] "id=ABC123&t=1", first pair "id=ABC123" and values[1] "ABC123". Text without '?'
	 * shows a QR-code error toast.
	 */
	public void judgeOpen(String data) {
		if (!checkActivity()) return;
		String[] parts = data.split("[?]");
		if (parts.length <= 1) {
			CUtil.LogD("二维码错误");
			CUtil.showToast(getView().getActivity(), R.string.err_qr_code);
			return;
		}
		String payload = parts[1];
		// Only the first key=value pair is read; a pair without '=' is a bad code too.
		String[] values = payload.split("&")[0].split("=");
		if (values.length <= 1) {
			CUtil.showToast(getView().getActivity(), R.string.err_qr_code);
			return;
		}
		// Values over 20 characters are handled as area ids and shorter ones as lock ids, so
		// "ABC123" (6 characters) takes the lock branch. Couriers look the id up among their own
		// areas.
		if (values[1].length() > 20) {
			getView().showSimpleLoadingDialog();
			// The simple dialog opens before the role check, so the non-courier branch closes it
			// again through showLoadingDialog(false) before starting UserExpressActivity.
			if (((MainActivity) getView().getActivity()).getPresenter().getPostman()) {
				getCourierArea(values[1], true);
			} else {
				getView().showLoadingDialog(false);
				Intent intent = new Intent(getView().getActivity(), UserExpressActivity.class);
				intent.putExtra("areaId", values[1]);
				startActivity(intent);
			}
		} else {
			if (((MainActivity) getView().getActivity()).getPresenter().getPostman()) {
				getView().showSimpleLoadingDialog();
				getCourierArea(values[1], false);
			} else {
				getView().showLoadingDialog(true);
				judgeUserPermission(values[1]);
			}
		}
	}

	/**
	 * Checks the current user's rights to this lock, reading only the first entry of the result
	 * list. A code other than 1, a null or empty list, or a failed type rule ends in ErrorActivity
	 * with the dialogs hidden.
	 */
	public void judgeUserPermission(String deviceName) {
		if (!checkNetWork()) return;
		UserLockModel.selectUserAndSlock(CUtil.getSharedPreference().getString("telNum", ""),
				deviceName).subscribe(new ObserverHandler<ResultBean<List<UserLockBean>>>() {
			@Override
			public void onNext(ResultBean<List<UserLockBean>> resultBean) {
				super.onNext(resultBean);
				if (resultBean.getCode() != 1) {
					getView().showLoadingDialog(false);
					startActivity(ErrorActivity.class);
				} else {
					if (resultBean.getResult() != null && resultBean.getResult().size() > 0) {
						UserLockBean userLockBean = resultBean.getResult().get(0);
						// User types 1 and 2 may always open; type 4 only while its open count is
						// not "0". Other types have no right and get the error screen.
						if (userLockBean.getUserType() == 1 || userLockBean.getUserType() == 2) {
							openLock(deviceName, userLockBean.getUserType(), userLockBean.getOpenNum());
						} else if (userLockBean.getUserType() == 4) {
							if (userLockBean.getOpenNum() != null && !"0".equals(userLockBean.getOpenNum())) {
								openLock(deviceName, userLockBean.getUserType(),
										userLockBean.getOpenNum());
							} else {
								getView().showLoadingDialog(false);
								startActivity(ErrorActivity.class);
							}
						} else {
							getView().showLoadingDialog(false);
							startActivity(ErrorActivity.class);
						}
					} else {
						getView().showLoadingDialog(false);
						startActivity(ErrorActivity.class);
					}
				}
			}
		});
	}

	/**
	 * Records the open on the server before the lock status is changed. Code 1 continues to
	 * updateLockStatus, 1043 ends in ErrorActivity, and any other code shows a network error
	 * toast.
	 */
	public void addOperator(String deviceName, String power, int userType, String openNum) {
		if (!checkNetWork()) return;
		LockModel.addOperator(CUtil.getSharedPreference().getString("telNum", ""), deviceName, "0",
				"0", null, null, power)
				.subscribe(new ObserverHandler<ResultBean<LockOperatorBean>>() {
					@Override public void onNext(ResultBean<LockOperatorBean> resultBean) {
						super.onNext(resultBean);
						if (resultBean.getCode() == 1043) {
							getView().showLoadingDialog(false);
							startActivity(ErrorActivity.class);
						} else if (resultBean.getCode() != 1) {
							getView().showLoadingDialog(false);
							CUtil.showToast(APP.getContext(), R.string.err_network);
						} else {
							updateLockStatus(deviceName, userType, openNum);
						}
					}
				});
	}

	public void updateLockStatus(String deviceName, int userType, String openNum) {
		if (!checkNetWork() || !checkActivity()) return;
		// A false result only hides the dialog and shows no message. Type 4 users have their open
		// count reduced before success; other types go straight to SuccessActivity.
		LockModel.updateLock(deviceName, "0").subscribe(new ObserverHandler<Boolean>() {
			@Override public void onNext(Boolean aBoolean) {
				super.onNext(aBoolean);
				if (!aBoolean) {
					getView().showLoadingDialog(false);
				} else {
					if (userType == 4) {
						updateOpenNum(deviceName, userType, openNum);
					} else {
						getView().showLoadingDialog(false);
						startSuccessActivity(deviceName);
					}
				}
			}
		});
	}

	public void updateOpenNum(String deviceName, int userType, String openNum) {
		if (!checkNetWork() || !checkActivity()) return;
		// openNum must be a decimal integer string. Type 4 only gets here with a value other than
		// "0", so, for example, "3" is sent as "2".
		String num = String.valueOf(Integer.parseInt(openNum) - 1);
		UserLockModel.updateOpenNum(CUtil.getSharedPreference().getString("telNum", ""), deviceName,
				userType, num).subscribe(new ObserverHandler<Boolean>() {
			@Override public void onNext(Boolean aBoolean) {
				super.onNext(aBoolean);
				// The dialog is hidden before the result is checked, so a false result ends
				// without SuccessActivity or a message.
				getView().showLoadingDialog(false);
				if (!aBoolean) return;
				startSuccessActivity(deviceName);
			}
		});
	}

	/**
	 * Fetches the courier's areas; isArea decides whether id is matched as an area id or as a lock
	 * id.
	 */
	public void getCourierArea(String id, boolean isArea) {
		CourierModel.getCourierArea(CUtil.getSharedPreference().getString("telNum", ""))
				.subscribe(new ObserverHandler<List<AreaDetailBean>>() {
					@Override public void onNext(List<AreaDetailBean> areaDetailBeans) {
						super.onNext(areaDetailBeans);
						if (isArea) {
							judgeCourierArea(id, areaDetailBeans);
						} else {
							judgeCourierLock(id, areaDetailBeans);
						}
					}
				});
	}

	/**
	 * Looks for a lock whose sockId equals id and returns at the first match after starting a
	 * Bluetooth scan for it. A successful scan opens DeliverActivity with deviceName and
	 * area=true; if no area holds the lock, ErrorActivity is shown.
	 */
	public void judgeCourierLock(String id, List<AreaDetailBean> areaDetailBeans) {
		for (int i = 0; i < areaDetailBeans.size(); i++) {
			if (areaDetailBeans.get(i) != null) {
				for (int j = 0; j < areaDetailBeans.get(i).getRespSockModels().size(); j++) {
					if (areaDetailBeans.get(i).getRespSockModels().get(j).getSockId().equals(id)) {
						BleModel.scanBlue(getView().getActivity(),
								id).subscribe(new ObserverHandler<PowerBean>() {
							@Override public void onNext(PowerBean powerBean) {
								super.onNext(powerBean);
								getView().showLoadingDialog(false);
								if (powerBean.isSuccess()) {
									Intent intent = new Intent(getView().getActivity(),
											DeliverActivity.class);
									intent.putExtra("deviceName", id);
									intent.putExtra("area", true);
									startActivity(intent);
								} else {
									CUtil.showToast(getView().getActivity(),
											R.string.err_scan);
								}
							}
						});
						return;
					}
				}
			}
		}
		getView().showLoadingDialog(false);
		startActivity(ErrorActivity.class);
	}

	public void judgeCourierArea(String id, List<AreaDetailBean> areaDetailBeans) {
		// Collects the matching area's locks whose sockStatus is 0. The list goes to
		// AreaLockActivity through the LockUtil singleton, because the intent carries only areaId;
		// an empty list ends in ErrorActivity.
		List<LockBean> areaLocks = new ArrayList<>();
		for (int i = 0; i < areaDetailBeans.size(); i++) {
			if (areaDetailBeans.get(i).getAreaId().equals(id)) {
				if (areaDetailBeans.get(i) != null) {
					for (int j = 0; j < areaDetailBeans.get(i).getRespSockModels().size(); j++) {
						if (areaDetailBeans.get(i).getRespSockModels().get(j).getSockName().equals("D5C8")) {
							CUtil.LogD("");
						}
						if (areaDetailBeans.get(i).getRespSockModels().get(j).getSockStatus() == 0) {
							areaLocks.add(areaDetailBeans.get(i).getRespSockModels().get(j));
						}
					}
				}
			}
		}
		if (areaLocks.size() == 0) {
			getView().showLoadingDialog(false);
			startActivity(ErrorActivity.class);
		} else {
			LockUtil.getInstance().setLockBeanList(areaLocks);
			getView().showLoadingDialog(false);
			Intent intent = new Intent(getView().getActivity(), AreaLockActivity.class);
			intent.putExtra("areaId", id);
			startActivity(intent);
		}
	}

	public void startSuccessActivity(String deviceName) {
		Intent intent = new Intent(getView().getActivity(), SuccessActivity.class);
		intent.putExtra("deviceName", deviceName);
		startActivity(intent);
	}

	public void startMyDeviceActivity() {
		startActivity(MyDeviceActivity.class);
	}

	public void startApplyActivity() {
		startActivity(ApplyCourierActivity.class);
	}

	/**
	 * Used by the flows that need the fragment's activity; when it is detached, a system-error
	 * toast is shown through the application context and the caller stops.
	 */
	public boolean checkActivity() {
		if (getView().getActivity() == null) {
			CUtil.showToast(APP.getContext(), R.string.err_system);
			return false;
		} else {
			return true;
		}
	}
}
