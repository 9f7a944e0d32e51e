/*
 * Builds the OkHttp client for requests: caller interceptors go first in list order, an optional
 * body-level logging interceptor goes last, and the connect and read timeouts are both set to 20
 * seconds.
 */
package com.transsion.gamecore.httprequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

class OkHttpClientConfig {

    /**
     * 公共参数加入
     */
    static OkHttpClient createOkHttpClient(List<Interceptor> interceptors, boolean showLog) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //允许绑定业务参数
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (showLog) {
            //允许打印日志
            builder.addInterceptor(getHttpLog());
        }
        builder.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    private static HttpLoggingInterceptor getHttpLog() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
