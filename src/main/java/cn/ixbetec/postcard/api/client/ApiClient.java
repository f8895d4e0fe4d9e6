/*
 * Builds, on first use, the one PostcardApi the app shares. Its OkHttp client reads the user's uid
 * on every request, so a new sign-in is picked up without rebuilding. RxJava turns calls into
 * Observables, and Gson parses the bodies.
 */
package cn.ixbetec.postcard.api.client;

import cn.ixbetec.postcard.api.PostcardApi;
import cn.ixbetec.postcard.support.UserPrefs;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String BASE_URL = "http://api.postcard-app.example/";
    private static PostcardApi postcardApi;

    /** The server's address comes from the setting "postcard.server" when it is set. */
    public static String baseUrl() {
        return System.getProperty("postcard.server", BASE_URL);
    }

    /**
     * synchronized so that two threads asking at the same moment cannot build two clients.
     */
    public static synchronized PostcardApi getPostcardApi() {
        if (postcardApi == null) {
            // Each request carries the signed-in user.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("uid", UserPrefs.getUserUid()).build()))
                    .build();
            // The base address is fixed at this first build; changing the property later has no
            // effect on the client.
            postcardApi = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PostcardApi.class);
        }
        return postcardApi;
    }
}
