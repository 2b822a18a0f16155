/*
 * Hands out Retrofit service proxies. The first call builds one shared Retrofit and its OkHttp
 * client, and the proxy for each interface class is then cached. Both methods are synchronized on
 * the class, so callers on different threads share a single cache. After clean(), the next call
 * rebuilds the client and reads ccme.baseUrl again.
 */
package cn.edu.belriza.ccmechecktools.http;

import android.text.TextUtils;

import cn.edu.belriza.baselibrary.config.AppConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds each API once and keeps it until clean(). Requests carry AppConfig.TEMP_TOKEN in the
 * header "token" when it is set. The base URL is the system property ccme.baseUrl, by default
 * AppConfig.BASE_URL_OLD.
 */
public class RetrofitFactory {

    private static Retrofit sRetrofit;
    /**
     * Keyed by interface class, and each value is the proxy that sRetrofit.create returned for
     * that key.
     */
    private static final Map<Class<?>, Object> sApis = new HashMap<>();

    public static synchronized <T> T getInstance(Class<T> service) {
        Object api = sApis.get(service);
        if (api == null) {
            if (sRetrofit == null) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // The token is read on every request, not when the client is
                                // built, so a token set after the first call is sent without
                                // needing clean().
                                Request request = chain.request();
                                if (!TextUtils.isEmpty(AppConfig.TEMP_TOKEN)) {
                                    request = request.newBuilder().header("token", AppConfig.TEMP_TOKEN).build();
                                }
                                return chain.proceed(request);
                            }
                        })
                        .build();
                sRetrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("ccme.baseUrl", AppConfig.BASE_URL_OLD))
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            api = sRetrofit.create(service);
            sApis.put(service, api);
        }
        // This cast cannot fail, because each key only ever maps to the proxy created for that
        // same class.
        return service.cast(api);
    }

    /**
     * Drops the kept APIs, so the next getInstance builds them anew.
     */
    public static synchronized void clean() {
        sApis.clear();
        sRetrofit = null;
    }
}
