/*
 * Declares the HTTP calls as a Retrofit interface. Each method gives its path and its form or
 * query values, and returns an RxJava Observable for the call. ApiClient builds the
 * implementation, and Gson parses replies into ApiResponse, typed by each call's data.
 * downloadFile streams the raw body instead. Fields marked encoded = true are sent exactly as
 * given, so callers must percent-encode them first.
 */
package cn.ixbetec.postcard.api;

import java.util.List;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.api.entity.response.UpdateResponse;
import cn.ixbetec.postcard.api.entity.OrderObj;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.api.entity.response.AliPayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import okhttp3.ResponseBody;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's backend. Each area's calls; replies are ApiResponse.
 */
public interface PostcardApi {

    // user centre: profile, address book, regions, feedback, update check (the nick name, address
    // and contact name arrive percent-encoded)
    @FormUrlEncoded
    @POST("user/editMine")
    Observable<ApiResponse> editMine(@Field("avatar") String avatar, @Field(value = "nickName", encoded = true) String nickName);

    /**
     * This takes no parameters; the signed-in user is identified only by the uid header that
     * ApiClient adds.
     */
    @GET("user/contactList")
    Observable<ApiResponse<List<ContactInfoObj>>> getContactList();

    @FormUrlEncoded
    @POST("user/deleteContact")
    Observable<ApiResponse> deleteContact(@Field("id") String id);

    /**
     * All eight fields go in one form. address and contacts are sent as given, and id picks the
     * contact the call applies to.
     */
    @FormUrlEncoded
    @POST("user/editContact")
    Observable<ApiResponse> editContact(@Field(value = "address", encoded = true) String address, @Field("areaid") String areaid,
                                        @Field("cityid") String cityId, @Field(value = "contacts", encoded = true) String contact,
                                        @Field("contactsPhone") String contactPhone, @Field("defaultAddress") String defaultAddress,
                                        @Field("id") String id, @Field("provid") String provinceId);

    @GET("user/districtList")
    Observable<ApiResponse<List<DistrictObj>>> getDistrictList();

    @FormUrlEncoded
    @POST("user/feedback")
    Observable<ApiResponse> submitFeedback(@Field("contact") String contact, @Field("content") String content);

    /**
     * Being a GET, version and platform travel in the query string rather than in a form.
     */
    @GET("user/checkUpdate")
    Observable<ApiResponse<UpdateResponse>> checkUpdate(@Query("version") int version, @Query("platform") int platform);
    // end user centre
    // Sign-in and account (ui/login, FirstRunSetNickNameDialog)
    @FormUrlEncoded
    @POST("app/firstRun")
    Observable<ApiResponse> firstRun(@Field("appVersion") String appVersion, @Field("model") String model,
                                     @Field("osVersion") String osVersion, @Field("platform") int platform,
                                     @Field("screen") String screen);

    /**
     * The password is sent unencoded by Retrofit, so characters such as & or = must already be
     * percent-encoded, or they would split the form.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ApiResponse<UserObj>> phonePwLogin(@Field("mobile") String mobile,
                                                  @Field(value = "password", encoded = true) String password);

    @FormUrlEncoded
    @POST("user/codeLogin")
    Observable<ApiResponse<UserObj>> verifyCodeLogin(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/sdkLogin")
    Observable<ApiResponse<UserObj>> sdkLogin(@Field("type") String type, @Field("openId") String openId,
                                              @Field("accessToken") String accessToken,
                                              @Field("expiresIn") String expiresIn,
                                              @Field(value = "nickName", encoded = true) String nickName,
                                              @Field("avatar") String avatar, @Field("gender") String gender,
                                              @Field("platformUid") String platformUid,
                                              @Field("unionId") String unionId);

    /**
     * This posts the same path and field as getVerifyCode below, so either one sends a code to the
     * mobile.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<ApiResponse> sendVerifyCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("sms/send")
    Observable<ApiResponse> getVerifyCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("user/detail")
    Observable<ApiResponse<UserObj>> queryUserDetail(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("user/register")
    Observable<ApiResponse> registerAccount(@Field("mobile") String mobile, @Field("code") String code,
                                            @Field("type") String type);

    @FormUrlEncoded
    @POST("user/setPassword")
    Observable<ApiResponse<UserObj>> setPassword(@Field("mobile") String mobile,
                                                 @Field(value = "password", encoded = true) String password);

    /**
     * Takes the same three fields as registerAccount, but on its own path.
     */
    @FormUrlEncoded
    @POST("user/verifyAccount")
    Observable<ApiResponse> verifyAccount(@Field("mobile") String mobile, @Field("code") String code,
                                          @Field("type") String type);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<ApiResponse<UserObj>> resetPassword(@Field("mobile") String mobile,
                                                   @Field(value = "password", encoded = true) String password);

    /**
     * Uses the same path and fields as editMine.
     */
    @FormUrlEncoded
    @POST("user/editMine")
    Observable<ApiResponse> updateNickName(@Field("avatar") String avatar,
                                           @Field(value = "nickName", encoded = true) String nickName);

    // Payment (ui/WebViewActivity)
    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<ApiResponse<AliPayResponse>> payWithAlipay(@Field("paymentDetailId") String paymentDetailId);

    /**
     * Gson parses the data straight into the WeChat SDK's PayReq.
     */
    @FormUrlEncoded
    @POST("pay/wxpay")
    Observable<ApiResponse<PayReq>> payWithWx(@Field("orderId") String orderId, @Field("uid") String uid,
                                              @Field("type") String type);

    // Media downloads (ui/recordvideo, ui/recordvoice)
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    // Cards (ui/common CardUiModel) and greetings (ui/templatefont); fields named by the values
    // the callers send
    @FormUrlEncoded
    @POST("card/save")
    Observable<ApiResponse> savePostCard(@Field("time") long time, @Field("bookId") String bookId,
                                         @Field("message") String message, @Field("coverUrl") String coverUrl,
                                         @Field("mediaUrl") String mediaUrl, @Field("attach") String attach,
                                         @Field("podType") int podType,
                                         @Field(value = "senderName", encoded = true) String senderName,
                                         @Field(value = "senderAddress", encoded = true) String senderAddress,
                                         @Field("bookType") int bookType, @Field("postcode") String postcode);

    /**
     * All ids travel in a single string field, so the caller joins them.
     */
    @FormUrlEncoded
    @POST("card/delete")
    Observable<ApiResponse> deletePostCards(@Field("ids") String ids);

    @GET("card/list")
    Observable<ApiResponse<List<CardMsgObj>>> postCardList();

    /**
     * cards is sent as one string field together with the partner id.
     */
    @FormUrlEncoded
    @POST("card/addOrders")
    Observable<ApiResponse<OrderObj>> addOrders(@Field("partnerId") String partnerId, @Field("cards") String cards);

    /**
     * Gson reads the data as a plain string array.
     */
    @GET("card/greetings")
    Observable<ApiResponse<String[]>> getGreetings();
    // end cards
}
