/*
 * Declares the HTTP endpoints of a book-making service for Retrofit, each returning an RxJava 1
 * Observable that emits the decoded reply when subscribed. Every endpoint except downloadFile
 * wraps its payload in the TFOBaseResponse envelope, with the payload type chosen per method. GET
 * methods pass their arguments as URL query parameters, while the @FormUrlEncoded POST methods
 * send them as form fields, though a few also put one value in the query. Several paths carry
 * fixed query values, so one path serves different requests, such as attachlist with request_type
 * 1, 2 or 3.
 */
package cn.ixbetec.open.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOBookType;
import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.api.bean.obj.TFOSimpleTemplate;
import cn.ixbetec.open.api.bean.response.AddPage;
import cn.ixbetec.open.api.bean.response.Authorize;
import cn.ixbetec.open.api.bean.response.BookCoverInfo;
import cn.ixbetec.open.api.bean.response.BookList;
import cn.ixbetec.open.api.bean.response.BookTypeInfo;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.EditBookCover;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.EditText;
import cn.ixbetec.open.api.bean.response.EditTextEx;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.api.bean.response.InsertPageInfo;
import cn.ixbetec.open.api.bean.response.PageCountInfo;
import cn.ixbetec.open.api.bean.response.PrintInfo;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.api.bean.response.Tags;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * The interface is package-private, so only code in this package can name it. Retrofit leaves a
 * null String argument out of the query or form instead of sending it, while int and long
 * arguments are always sent.
 */
interface ApiService {

    @GET("api/booktypelist")
    Observable<TFOBaseResponse<List<TFOBookType>>> listBookTypes();

    @GET("api/podtaglist")
    Observable<TFOBaseResponse<Tags>> listPodTags(@Query("pod_type") int podType);

    /**
     * Uses the same path as listBookTypes but adds four filters; the paper size id is sent under
     * the name print_info.
     */
    @GET("api/booktypelist")
    Observable<TFOBaseResponse<List<TFOBookType>>> listBookTypesFiltered(@Query("print_info") int paperSizeId, @Query("pod_type") int podType, @Query("pod_tag") int tagId, @Query("size_id") int sizeId);

    @FormUrlEncoded
    @POST("api/drawImageByPage")
    Observable<TFOBaseResponse<String>> drawImageByPage(@Field("width") int width, @Field("height") int height, @Field("page_str") String pageData);

    /**
     * Only text goes into the URL as a query parameter; flag and page_model travel in the form
     * body.
     */
    @FormUrlEncoded
    @POST("pod/editInsetText")
    Observable<TFOBaseResponse<TFOBookElementModel>> editInsetText(@Field("flag") int flag, @Query("text") String text, @Field("page_model") String page_model);

    /**
     * flag=1 is fixed in the path, and Retrofit appends book_type after it.
     */
    @GET("api/booktypeinfo?flag=1")
    Observable<TFOBaseResponse<BookTypeInfo>> getBookTypeInfo(@Query("book_type") long book_type);

    @GET("api/templatelist")
    Observable<TFOBaseResponse<List<TFOSimpleTemplate>>> listTemplates(@Query("book_type") long book_type, @Query("need_custom") int need_custom);

    /**
     * rebuild=1 in the path is what separates creating a book from rebuildBook, which posts to the
     * same path with rebuild=0. The Content-Encoding header only labels the request; Retrofit
     * itself does not compress the form body.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/pod2?rebuild=1")
    Observable<TFOBaseResponse<TFOBookModel>> createBook(@Field("book_type") long book_type, @Field("book_title") String book_name, @Field("book_author") String book_auth, @Field("content_list") String content_list);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/edittextlist")
    Observable<TFOBaseResponse<EditTextList>> listEditTexts(@Field("element_list") String element_list);

    /**
     * page_type is a query parameter, while book_id and the model go in the form body.
     */
    @FormUrlEncoded
    @POST("pod/editremark")
    Observable<TFOBaseResponse<TFOBookElementModel>> editRemark(@Field("book_id") String book_id, @Query("page_type") int page_type, @Field("element_parent_model") String model);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("api/reformatv2")
    Observable<TFOBaseResponse<ReFormat>> reformatBook(@Field("book_id") String book_id, @Field("template_id") int template_id, @Field("content_list") String content_list, @Field("is_save") int is_save);

    /**
     * request_type=1 of attachlist is decoded as background models; listBookImages and
     * listCoverColors use 2 and 3 on the same path.
     */
    @GET("api/attachlist?request_type=1")
    Observable<TFOBaseResponse<List<TFBookBackgroundModel>>> listBookBackgrounds(@Query("book_id") String book_id, @Query("book_type") long book_type);

    /**
     * The flag argument is sent under the form name book_info.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/pod2?rebuild=0")
    Observable<TFOBaseResponse<TFOBookModel>> rebuildBook(@Field("book_id") String book_id, @Field("book_type") long book_type, @Field("book_info") int flag);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/viewSplitBook")
    Observable<TFOBaseResponse<TFOBookModel>> viewSplitBook(@Field("book_id") String book_id, @Field("book_type") long book_type, @Field("order") int order, @Field("bind_id") long bind_id);

    /**
     * Posts seven fields; a null String among them, such as background_color, is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("api/templateinfo")
    Observable<TFOBaseResponse<CoverTemplateInfo>> getTemplateInfo(@Field("book_id") String book_id, @Field("book_type") long book_type, @Field("template_id") int template_id, @Field("content_list") String content_list, @Field("background_color") String background_color, @Field("book_title") String book_name, @Field("book_author") String book_auth);

    /**
     * Here rebuild is a form field rather than a path query. Every entry of extraFields is sent as
     * an extra form field, and Retrofit rejects a null key or value in it.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/pod2")
    Observable<TFOBaseResponse<TFOBookModel>> createBookWithExtraFields(@Field("book_id") String book_id, @Field("book_type") long book_type, @Field("rebuild") int rebuild, @Field("content_list") String content_list, @FieldMap Map<String, String> extraFields);

    @FormUrlEncoded
    @POST("pod/viewShelvesBook")
    Observable<TFOBaseResponse<TFOBookModel>> viewShelvesBook(@Field("book_id") String book_id, @Field("book_type") long book_type, @Field("shelves_id") long shelves_id, @Field("app_id") String app_id);

    @GET("api/pagetemplate")
    Observable<TFOBaseResponse<List<SimplePageTemplate>>> listPageTemplates(@Query("book_id") String book_id, @Query("book_type") long book_type, @Query("content_ids") String content_ids);

    @FormUrlEncoded
    @POST("pod/editpod")
    Observable<TFOBaseResponse<EditPod>> editPod(@Field("book_id") String book_id, @Field("content_list") String content_list);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("api/newpage")
    Observable<TFOBaseResponse<AddPage>> addPage(@Field("book_id") String book_id, @Field("front_content_id") String content_id, @Field("is_save") int is_save);

    /**
     * app_secret goes in the form body of the POST, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/authorize")
    Observable<TFOBaseResponse<Authorize>> authorize(@Field("app_id") String app_id, @Field("app_secret") String app_secret, @Field("user_object") String user_object);

    /**
     * The author is sent under book_auth here, whereas createBook and getTemplateInfo use
     * book_author.
     */
    @FormUrlEncoded
    @POST("api/editbookcover")
    Observable<TFOBaseResponse<EditBookCover>> editBookCover(@Field("book_id") String book_id, @Field("book_title") String book_name, @Field("book_auth") String book_auth, @Field("template_id") int template_id, @Field("content_list") String content_list);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/editpodv2")
    Observable<TFOBaseResponse<EditPod>> editPodV2(@Field("book_id") String book_id, @Field("content_list") String content_list, @Field("add_content_list") String add_content_list, @Field("delete_content_ids") String delete_content_ids);

    /**
     * No field is fixed on this method: the map alone decides what is posted, including whether a
     * rebuild is asked for.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("pod/pod2")
    Observable<TFOBaseResponse<TFOBookModel>> createBookFromMap(@FieldMap Map<String, String> options);

    @GET("api/booklist")
    Observable<TFOBaseResponse<BookList>> listBooks();

    @GET("api/getFontList")
    Observable<TFOBaseResponse<List<TFOFontObj>>> listFonts(@Query("pod_type") int pod_type);

    /**
     * Decodes into the same PrintInfo type as getPrintInfo, but is looked up by book type alone.
     */
    @GET("order/querySupportBindPaperSizeByBookType")
    Observable<TFOBaseResponse<PrintInfo>> getPaperSizes(@Query("book_type") long book_type);

    /**
     * Typed with an Object payload, as getBookInfo is, so only the envelope has a fixed shape.
     */
    @FormUrlEncoded
    @POST("api/removebook")
    Observable<TFOBaseResponse<Object>> removeBook(@Field("book_id") String book_id);

    @GET("api/attachlist?request_type=2")
    Observable<TFOBaseResponse<List<TFOBookImageModel>>> listBookImages(@Query("book_id") String book_id, @Query("book_type") long book_type);

    @GET("api/getPodBookCount")
    Observable<TFOBaseResponse<PageCountInfo>> getPageCount(@Query("book_id") String book_id, @Query("book_type") long book_type, @Query("flag") int flag);

    @FormUrlEncoded
    @Headers("Content-Encoding: gzip")
    @POST("api/removepage")
    Observable<TFOBaseResponse<String>> removePages(@Field("book_id") String book_id, @Field("content_ids") String content_ids);

    /**
     * flag=3 in the path is all that separates this from editText, which posts the same three
     * fields to pod/edittext and decodes into EditText.
     */
    @FormUrlEncoded
    @POST("pod/edittext?flag=3")
    Observable<TFOBaseResponse<EditTextEx>> editTextEx(@Field("book_id") String book_id, @Field("element_model") String element_model, @Field("text") String text);

    @GET("pod/getChaYeByBookType")
    Observable<TFOBaseResponse<List<InsertPageInfo>>> listInsertPages(@Query("book_type") long book_type);

    @FormUrlEncoded
    @POST("api/bookcover")
    Observable<TFOBaseResponse<BookCoverInfo>> getBookCover(@Field("book_id") String book_id);

    @GET("api/attachlist?request_type=3")
    Observable<TFOBaseResponse<List<CoverColor>>> listCoverColors(@Query("book_id") String book_id, @Query("book_type") long book_type);

    @FormUrlEncoded
    @POST("pod/edittext")
    Observable<TFOBaseResponse<EditText>> editText(@Field("book_id") String book_id, @Field("element_model") String element_model, @Field("text") String text);

    @GET("pod/getTpListByBookType")
    Observable<TFOBaseResponse<List<TFOBookContentModel>>> listContentTemplates(@Query("book_type") long book_type);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("api/bookInfo")
    Observable<TFOBaseResponse<Object>> getBookInfo(@Query("book_id") String book_id, @Query("book_type") long book_type);

    @FormUrlEncoded
    @POST("pod/pdf")
    Observable<TFOBaseResponse<String>> exportPdf(@Field("book_id") String book_id);

    @GET("order/printinfo")
    Observable<TFOBaseResponse<PrintInfo>> getPrintInfo(@Query("app_id") String app_id, @Query("book_type") long book_type);

}
