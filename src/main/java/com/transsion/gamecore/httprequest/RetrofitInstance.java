/*
 * Creates Retrofit instances that parse JSON with Gson and deliver callbacks on the executor held
 * by GameCoreInitializer. Two OkHttp clients, one with body logging and one without, are built
 * lazily on first use. Each is then shared by every Retrofit this object creates, so
 * interceptorList() is read once per client.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    private OkHttpClient withLogOkHttpClient, withoutLogOkHttpClient;

    private OkHttpClient getWithLogOkHttpClient(){
        if(withLogOkHttpClient == null){
            withLogOkHttpClient = OkHttpClientConfig.createOkHttpClient(interceptorList(), true);
        }
        return withLogOkHttpClient;
    }

    private OkHttpClient getWithoutLogOkHttpClient(){
        if(withoutLogOkHttpClient == null){
            withoutLogOkHttpClient = OkHttpClientConfig.createOkHttpClient(interceptorList(), false);
        }
        return withoutLogOkHttpClient;
    }

    /**
     * Subclasses override this to add interceptors; the default adds none.
     */
    protected List<Interceptor> interceptorList() {
        return Collections.emptyList();
    }

    public Retrofit createRetrofit(String baseUrl, boolean needLog) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .callbackExecutor(GameCoreInitializer.get().executor)
                .client(needLog ? getWithLogOkHttpClient():getWithoutLogOkHttpClient())
                .build();
    }

}
