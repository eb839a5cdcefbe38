/*
 * Gives Rx subscribers a shared error path for network calls: subclasses override onNext to handle
 * results, while onSubscribe and onComplete do nothing here. On an HTTP error, a 403, or a 500
 * whose body mentions an expired JWT, clears stored preferences, removes the push alias and opens
 * the login screen. Every other failure is logged and shown as a generic request-error toast.
 */
package com.quatenix.pjw.model.base;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.module.login.LoginActivity;
import com.quatenix.pjw.util.CUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class ObserverHandler<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            String response = "";
            // Reading the error body can throw. In that case the response stays empty, so only a
            // 403 can still trigger the login redirect.
            try {
                if (exception.response() != null && exception.response().errorBody() != null) {
                    response = exception.response().errorBody().string();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Forbidden or expired token: clear the session and go back to login
            if (exception.code() == 403 || (exception.code() == 500 && response != null && response.contains("io.jsonwebtoken.ExpiredJwtException"))) {
                CUtil.getSharedPreference().edit().clear().apply();
                Activity activity = AppManager.getAppManager().currentActivity();
                JPushInterface.deleteAlias(APP.getContext(), 1);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                // Returning here skips the generic toast below, so a session-expiry error only
                // moves the user to the login screen.
                return;
            }
        }
        CUtil.LogD(e.getMessage());
        CUtil.showToast(APP.getContext(), R.string.err_request);
    }

    @Override
    public void onComplete() {

    }
}
