/*
 * Builds one shared Retrofit service for the open API, lazily on the first getInstance call, using
 * double-checked locking on a volatile field. The OkHttp interceptor reads the token and union id
 * when each request is sent, so values stored after the service was built are still used. Bodies
 * are decoded by Gson and calls come back as RxJava observables. getApiService is package-private,
 * so only classes in this package reach the service.
 */
package cn.ixbetec.open.api;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.TFOpenConfig;
import cn.ixbetec.open.model.TFOFastData;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit ApiService of the open API. Every request carries the authorized token and
 * union id. The base address is the system property postcard.server when set.
 */
public class ApiManager {

    /**
     * Volatile, so a thread that sees the field non-null also sees the fully built instance.
     */
    private static volatile ApiManager sInst;
    private final ApiService apiService;

    public static ApiManager getInstance() {
        if (sInst == null) {
            synchronized (ApiManager.class) {
                if (sInst == null) {
                    sInst = new ApiManager();
                }
            }
        }
        return sInst;
    }

    private ApiManager() {
        // The config is read only here, once, so later config changes don't alter the address or
        // scheme.
        TFOpenConfig config = TFOpen.getInstance().getConfig();
        String baseUrl = System.getProperty("postcard.server",
                (config.isHttps() ? "https://" : "http://") + (config.isDebug() ? "test." : "") + "open.postcard-app.example/");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl.Builder url = request.url().newBuilder();
                    // A null token or union id is left out rather than sent as an empty parameter.
                    if (TFOFastData.getToken() != null) url.addQueryParameter("access_token", TFOFastData.getToken());
                    if (TFOFastData.getUnionid() != null) url.addQueryParameter("unionid", TFOFastData.getUnionid());
                    // The request is rebuilt with the new URL, keeping its method, headers and
                    // body.
                    return chain.proceed(request.newBuilder().url(url.build()).build());
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    ApiService getApiService() {
        return apiService;
    }
}
