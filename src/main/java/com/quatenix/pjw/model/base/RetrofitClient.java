/*
 * Lazily builds and caches a single Retrofit whose OkHttp client adds a token header to each
 * request. getRetrofit is synchronized, so concurrent first calls build it only once. It needs
 * APP.onCreate to have set the context, because the base URL is read from resources on first use.
 */
package com.quatenix.pjw.model.base;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.util.CUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: base URL from R.string.base_url, Gson beans, RxJava2 Observables.
 * Every request carries the token saved at sign-in in the "token" header.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Read on each request, not at build time, so a token saved after sign-in
                        // applies to later requests with no rebuild; before sign-in the header is
                        // an empty string.
                        Request request = chain.request().newBuilder()
                                .header("token", CUtil.getSharedPreference().getString("token", ""))
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(APP.getContext().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
