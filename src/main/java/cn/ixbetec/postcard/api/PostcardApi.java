package cn.ixbetec.postcard.api;

import cn.ixbetec.postcard.api.client.ApiResponse;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's backend. Each area's calls; replies are ApiResponse.
 */
public interface PostcardApi {
}
