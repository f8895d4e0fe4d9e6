package cn.ixbetec.postcard.api;

import java.util.List;

import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.api.entity.response.UpdateResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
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

    @GET("user/contactList")
    Observable<ApiResponse<List<ContactInfoObj>>> getContactList();

    @FormUrlEncoded
    @POST("user/deleteContact")
    Observable<ApiResponse> deleteContact(@Field("id") String id);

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

    @GET("user/checkUpdate")
    Observable<ApiResponse<UpdateResponse>> checkUpdate(@Query("version") int version, @Query("platform") int platform);
    // end user centre
}
