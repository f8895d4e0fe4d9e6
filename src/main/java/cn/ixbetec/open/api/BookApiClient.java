/*
 * Wraps the remote book-editing service in RxJava 1 Observables for the SDK. Almost every public
 * call builds a request on the shared ApiService, serializes any model or list arguments to JSON
 * with Gson (a null argument stays null), and wraps the result in an AuthorizedRequest whose
 * execute() gives the caller's Observable. Calls that return a whole book pass through
 * transformBookModel, which rewrites element ids and fills gaps in the book before delivery.
 * Authorization and book-type info are read from local caches first, and the network is used only
 * when the cache has nothing, with its result written back to the cache.
 */
package cn.ixbetec.open.api;

import android.text.TextUtils;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOAddContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOBookType;
import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.api.bean.obj.TFOPublishObj;
import cn.ixbetec.open.api.bean.obj.TFOSimpleTemplate;
import cn.ixbetec.open.api.bean.obj.TFOUserObj;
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
import cn.ixbetec.open.error.RetryWithDelay;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.model.TFOFastData;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class BookApiClient {

    /**
     * Retry count passed to RetryWithDelay for the authorization request and the network fallback
     * in checkBookTypeInfo; the other requests get no retry here.
     */
    private final int RETRY_COUNT = 3;
    /**
     * Delay argument for RetryWithDelay, used together with RETRY_COUNT.
     */
    private final int RETRY_DELAY = 500;

    /**
     * Looked up from the ApiManager singleton on every call rather than stored in a field, so each
     * request uses whatever service the manager holds at that moment.
     */
    private ApiService getApiService() {
        return ApiManager.getInstance().getApiService();
    }

    /**
     * Shared serializer for request arguments; editRemark and editInsetText build their own Gson
     * instead.
     */
    private final Gson gson = new Gson();

    /**
     * Cache first, network second: concat subscribes to the network source only after the cache
     * source completes, and first() unsubscribes after the first item, so the network is used only
     * when no cached Authorize exists. The app id, secret and user are read from the config when
     * this method is called, not when it is subscribed.
     */
    public Observable<Authorize> checkAuthorize() {
        return Observable.concat(getAuthorizeFromCache(), getAuthorizeFromNet(TFOpen.getInstance().getConfig().getAppId(), TFOpen.getInstance().getConfig().getSecret(), TFOpen.getInstance().getConfig().getUser()))
                .first();
    }

    /**
     * Deferred so the request is created per subscription; on success the data is stored through
     * TFOFastData before it is emitted, which is what getAuthorizeFromCache later finds.
     */
    private Observable<Authorize> getAuthorizeFromNet(final String appId, final String secret, final TFOUserObj user) {
        return Observable.defer(new Func0<Observable<Authorize>>() {
            @Override
            public Observable<Authorize> call() {
                return getApiService().authorize(appId, secret, gson.toJson(user))
                        .retryWhen(new RetryWithDelay(RETRY_COUNT, RETRY_DELAY))
                        .map(new Func1<TFOBaseResponse<Authorize>, Authorize>() {
                            @Override
                            public Authorize call(TFOBaseResponse<Authorize> response) {
                                TFOFastData.saveAuthorizeInfo(response.getData());
                                return response.getData();
                            }
                        });
            }
        });
    }

    /**
     * Emits the cached Authorize when one exists, then completes; with nothing cached it only
     * completes, which lets checkAuthorize fall through to the network.
     */
    private Observable<Authorize> getAuthorizeFromCache() {
        return Observable.defer(new Func0<Observable<Authorize>>() {
            @Override
            public Observable<Authorize> call() {
                return Observable.create(new Observable.OnSubscribe<Authorize>() {
                    @Override
                    public void call(Subscriber<? super Authorize> subscriber) {
                        Authorize authorize = Authorize.getFromCache();
                        if (authorize != null)
                            subscriber.onNext(authorize);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Cache lookup happens at subscription time inside defer. Observable.just can emit a null
     * cache entry, so the filter drops it and concat moves on to the network source, whose data is
     * cached per bookType before emission. If the network data is also null, nothing passes the
     * filter and first() ends with an error instead of a value.
     */
    public Observable<BookTypeInfo> checkBookTypeInfo(final long bookType) {
        return Observable.defer(new Func0<Observable<BookTypeInfo>>() {
            @Override
            public Observable<BookTypeInfo> call() {
                return Observable.concat(
                        Observable.just(BookModelCache.getInstance().getBookTypeInfo(bookType)),
                        bookTypeInfo(bookType).retryWhen(new RetryWithDelay(RETRY_COUNT, RETRY_DELAY)).map(new Func1<TFOBaseResponse<BookTypeInfo>, BookTypeInfo>() {
                            @Override
                            public BookTypeInfo call(TFOBaseResponse<BookTypeInfo> response) {
                                BookModelCache.getInstance().setBookTypeInfo(bookType, response.getData());
                                return response.getData();
                            }
                        })).filter(new Func1<BookTypeInfo, Boolean>() {
                    @Override
                    public Boolean call(BookTypeInfo bookTypeInfo) {
                        return bookTypeInfo != null;
                    }
                })
                        .first();
            }
        });
    }

    /**
     * Unchecked transformer: each item is cast to TFOBaseResponse<TFOBookModel> and mutated in
     * place, so it must only be composed onto streams whose items have that shape. Pages are
     * processed in list order, which the assist-element step relies on.
     */
    public <T> Observable.Transformer<T, T> transformBookModel() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tfBaseResponseObservable) {
                return tfBaseResponseObservable.map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        TFOBaseResponse<TFOBookModel> response = (TFOBaseResponse<TFOBookModel>) t;
                        TFOBookModel book = response.getData();
                        for (int i = 0; i < book.getContentList().size(); i++) {
                            TFOBookContentModel page = book.getContentList().get(i);
                            if (page.isRightPage()) {
                                page.setRightPage(true);
                            }

                            // generate id for each element
                            for (int j = 0; j < page.getElementList().size(); j++) {
                                TFOBookElementModel element = page.getElementList().get(j);
                                long id = System.nanoTime();
                                long oldId = element.getElementId();
                                for (TFOBookElementModel other : page.getElementList()) {
                                    if (other.getElementParentId() == oldId) {
                                        other.setElementParentId(id);
                                    }
                                }
                                element.setElementId(id);

                                // fix book title & book author
                                if (page.getContentType() == TFOBookContentModel.CONTENT_TYPE_COVER_1
                                        && element.getElementType() == 2) {
                                    if (TextUtils.isEmpty(book.getBookTitle()) && element.getElementFlag() == 1) {
                                        book.setBookTitle(element.getElementContent());
                                    }
                                    if (TextUtils.isEmpty(book.getBookAuthor()) && element.getElementFlag() == 2) {
                                        book.setBookAuthor(element.getElementContent());
                                    }
                                }

                                // an assist element takes the id of the matching element on the previous page
                                if (element.getElementAssist() == 1 && i > 0) {
                                    TFOBookContentModel prev = book.getContentList().get(i - 1);
                                    for (int k = 0; k < prev.getElementList().size(); k++) {
                                        TFOBookElementModel prevElement = prev.getElementList().get(k);
                                        if (prevElement.getElementContent().equals(element.getElementContent())
                                                && prevElement.getElementTop() == element.getElementTop()
                                                && prevElement.getElementAssist() == 0) {
                                            element.setElementId(prevElement.getElementId());
                                        }
                                    }
                                }
                            }
                        }

                        // A null rightADs list is skipped; otherwise every entry is marked as
                        // right-side.
                        if (book.getRightADs() != null) {
                            for (TFOBookElementModel elementModel : book.getRightADs()) {
                                elementModel.setRight(true);
                            }
                        }

                        // The same response object is returned, now carrying the rewritten book.
                        return (T) response;
                    }
                });
            }
        };
    }

    /**
     * The shelves_id value is parsed with Long.valueOf as well, so a non-numeric one also throws
     * before any request. Both the shelves and split paths ignore rebuild and publishObjs; only
     * the default path sends them, with publishObjs serialized to a JSON array.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> getBook(String bookId, long bookType, int rebuild, List<TFOPublishObj> publishObjs, Map<String, String> extraFields) {
        // extraFields must be non-null. "shelves_id" takes precedence over "order". The "order" path
        // also needs a numeric "bind_id"; a missing or non-numeric value throws
        // NumberFormatException here, before any request is made.
        if (extraFields.containsKey("shelves_id"))
            return viewShelvesBook(bookId, bookType, Long.valueOf(extraFields.get("shelves_id")));
        else if (extraFields.containsKey("order"))
            return viewSplitBook(bookId, bookType, Integer.valueOf(extraFields.get("order")), Long.valueOf(extraFields.get("bind_id")));
        else
            return new AuthorizedRequest<>(getApiService().createBookWithExtraFields(bookId, bookType, rebuild, publishObjs == null ? null : gson.toJson(publishObjs), extraFields)
                    .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * The caller's map is sent as the whole request; the result still goes through
     * transformBookModel.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> getBook(Map<String, String> params) {
        return new AuthorizedRequest<>(getApiService().createBookFromMap(params)
                .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * removeLastPage is sent as 1 or 0.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> getBook(String bookId, long bookType, boolean removeLastPage) {
        return new AuthorizedRequest<>(getApiService().rebuildBook(bookId, bookType, removeLastPage ? 1 : 0)
                .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * Creates a new book from a title and author; the returned book goes through
     * transformBookModel like the loading calls.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> createBook(long bookType, String bookTitle, String bookAuthor, List<TFOPublishObj> publishObjs) {
        return new AuthorizedRequest<>(getApiService().createBook(bookType, bookTitle, bookAuthor, publishObjs == null ? null : gson.toJson(publishObjs))
                .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * The element is sent as JSON together with the new text.
     */
    public Observable<TFOBaseResponse<EditText>> editText(String bookId, TFOBookElementModel bookElementModel, String text) {
        return new AuthorizedRequest<>(getApiService().editText(bookId, bookElementModel == null ? null : gson.toJson(bookElementModel), text)).execute();
    }

    /**
     * Same arguments as editText, but the result is parsed as EditTextEx.
     */
    public Observable<TFOBaseResponse<EditTextEx>> editTextEx(String bookId, TFOBookElementModel bookElementModel, String text) {
        return new AuthorizedRequest<>(getApiService().editTextEx(bookId, bookElementModel == null ? null : gson.toJson(bookElementModel), text)).execute();
    }

    /**
     * All elements are sent together as one JSON array in a single request.
     */
    public Observable<TFOBaseResponse<EditTextList>> editTextList(List<TFOBookElementModel> tfoBookModel) {
        return new AuthorizedRequest<>(getApiService().listEditTexts(tfoBookModel == null ? null : gson.toJson(tfoBookModel))).execute();
    }

    /**
     * pageType is passed through unchanged; the element is serialized with a freshly built Gson.
     */
    public Observable<TFOBaseResponse<TFOBookElementModel>> editRemark(String bookId, int pageType, TFOBookElementModel bookElementModel) {
        return new AuthorizedRequest<>(getApiService().editRemark(bookId, pageType, bookElementModel == null ? null : new Gson().toJson(bookElementModel))).execute();
    }

    /**
     * Maps the caller's type to the service's code: 4 sends 1, and any other value sends 2.
     * Example: type 3 sends 2.
     */
    public Observable<TFOBaseResponse<TFOBookElementModel>> editInsetText(int type, String text, TFOBookContentModel pageModel) {
        return new AuthorizedRequest<>(getApiService().editInsetText(
                (type == 4) ? 1 : 2
                , text
                , pageModel == null ? null : new Gson().toJson(pageModel))).execute();
    }

    /**
     * Short form that leaves the page list, background color, title and author as null.
     */
    public Observable<TFOBaseResponse<CoverTemplateInfo>> templateInfo(String bookId, long bookType, int templateId) {
        return templateInfo(bookId, bookType, templateId, null, null, null, null);
    }

    /**
     * The page list is sent as a JSON array; the color, title and author strings go as given.
     */
    public Observable<TFOBaseResponse<CoverTemplateInfo>> templateInfo(String bookId, long bookType, int templateId
            , List<TFOBookContentModel> tfoBookContentModelList, String backgroundColor, String bookTitle, String bookAuthor) {
        return new AuthorizedRequest<>(getApiService().getTemplateInfo(bookId, bookType, templateId
                , tfoBookContentModelList == null ? null : gson.toJson(tfoBookContentModelList)
                , backgroundColor, bookTitle, bookAuthor)).execute();
    }

    /**
     * The content ids are sent as one JSON array of strings.
     */
    public Observable<TFOBaseResponse<List<SimplePageTemplate>>> pageTemplate(String bookId, long bookType, List<String> contentIds) {
        return new AuthorizedRequest<>(getApiService().listPageTemplates(bookId, bookType, contentIds == null ? null : gson.toJson(contentIds))).execute();
    }

    /**
     * Lists the attachable images for the book and book type.
     */
    public Observable<TFOBaseResponse<List<TFOBookImageModel>>> getAttachPendantList(String bookId, long bookType) {
        return new AuthorizedRequest<>(getApiService().listBookImages(bookId, bookType)).execute();
    }

    /**
     * Lists the backgrounds available for the book and book type.
     */
    public Observable<TFOBaseResponse<List<TFBookBackgroundModel>>> getAttachBgList(String bookId, long bookType) {
        return new AuthorizedRequest<>(getApiService().listBookBackgrounds(bookId, bookType)).execute();
    }

    /**
     * Defaults flag to false, so 0 is sent.
     */
    public Observable<TFOBaseResponse<List<TFOSimpleTemplate>>> getTemplateList(long bookType) {
        return getTemplateList(bookType, false);
    }

    /**
     * flag is sent as 1 or 0.
     */
    public Observable<TFOBaseResponse<List<TFOSimpleTemplate>>> getTemplateList(long bookType, boolean flag) {
        return new AuthorizedRequest<>(getApiService().listTemplates(bookType, flag ? 1 : 0)).execute();
    }

    /**
     * Lists the cover colors for the book and book type.
     */
    public Observable<TFOBaseResponse<List<CoverColor>>> getAttachColorList(String bookId, long bookType) {
        return new AuthorizedRequest<>(getApiService().listCoverColors(bookId, bookType)).execute();
    }

    /**
     * The title, author and template id go as given; the page list is serialized to JSON.
     */
    public Observable<TFOBaseResponse<EditBookCover>> editBookCover(String bookId, String bookTitle, String bookAuthor
            , int templateId, List<TFOBookContentModel> tfoBookContentModel) {
        return new AuthorizedRequest<>(getApiService().editBookCover(bookId, bookTitle, bookAuthor, templateId
                , tfoBookContentModel == null ? null : gson.toJson(tfoBookContentModel))).execute();
    }

    /**
     * Sends the edited pages as one JSON array.
     */
    public Observable<TFOBaseResponse<EditPod>> editPod(String bookId, List<TFOBookContentModel> tfoBookContentModel) {
        return new AuthorizedRequest<>(getApiService().editPod(bookId, tfoBookContentModel == null ? null : gson.toJson(tfoBookContentModel))).execute();
    }

    /**
     * Each of the three lists is serialized on its own, so any of them can be null independently
     * of the others.
     */
    public Observable<TFOBaseResponse<EditPod>> editPodV2(String bookId, List<TFOBookContentModel> tfoBookContentModel, List<TFOAddContentModel> addContentModels
            , List<String> delContentArray) {
        return new AuthorizedRequest<>(getApiService().editPodV2(bookId
                , tfoBookContentModel == null ? null : gson.toJson(tfoBookContentModel)
                , addContentModels == null ? null : gson.toJson(addContentModels)
                , delContentArray == null ? null : gson.toJson(delContentArray))).execute();
    }

    /**
     * flag is sent as 1 or 0.
     */
    public Observable<TFOBaseResponse<ReFormat>> reformat(String bookId, int templateId, List<TFOBookContentModel> tfoBookContentModel, boolean flag) {
        return new AuthorizedRequest<>(getApiService().reformatBook(bookId, templateId
                , tfoBookContentModel == null ? null : gson.toJson(tfoBookContentModel)
                , flag ? 1 : 0)).execute();
    }

    /**
     * Defaults flag to true, so 1 is sent.
     */
    public Observable<TFOBaseResponse<ReFormat>> reformat(String bookId, int templateId, List<TFOBookContentModel> tfoBookContentModel) {
        return reformat(bookId, templateId, tfoBookContentModel, true);
    }

    /**
     * Lists the books through the authorized request; no arguments are sent.
     */
    public Observable<TFOBaseResponse<BookList>> bookList() {
        return new AuthorizedRequest<>(getApiService().listBooks()).execute();
    }

    /**
     * The PDF result arrives as a string payload in the response data.
     */
    public Observable<TFOBaseResponse<String>> getPDF(String bookId) {
        return new AuthorizedRequest<>(getApiService().exportPdf(bookId)).execute();
    }

    /**
     * The response data is untyped, so callers can rely only on the response wrapper.
     */
    public Observable<TFOBaseResponse<Object>> removeBook(String bookId) {
        return new AuthorizedRequest<>(getApiService().removeBook(bookId)).execute();
    }

    /**
     * Unfiltered list; the overload taking four Integer filters is the filtered form.
     */
    public Observable<TFOBaseResponse<List<TFOBookType>>> bookTypeList() {
        return new AuthorizedRequest<>(getApiService().listBookTypes()).execute();
    }

    /**
     * The APP_INFO_ID value stored in TFOFastData is sent, with an empty string when none has been
     * stored.
     */
    public Observable<TFOBaseResponse<PrintInfo>> printInfo(long bookType) {
        return new AuthorizedRequest<>(getApiService().getPrintInfo(TFOFastData.getString("APP_INFO_ID", ""), bookType)).execute();
    }

    /**
     * Raw network call also used as the fallback source inside checkBookTypeInfo; calling it
     * directly bypasses BookModelCache.
     */
    public Observable<TFOBaseResponse<BookTypeInfo>> bookTypeInfo(long bookType) {
        return new AuthorizedRequest<>(getApiService().getBookTypeInfo(bookType)).execute();
    }

    /**
     * Overload keyed by book id as well as book type; its data is untyped Object.
     */
    public Observable<TFOBaseResponse<Object>> bookTypeInfo(String bookId, long bookType) {
        return new AuthorizedRequest<>(getApiService().getBookInfo(bookId, bookType)).execute();
    }

    /**
     * Lists the insertable pages for a book type.
     */
    public Observable<TFOBaseResponse<List<InsertPageInfo>>> listInsertPage(long bookType) {
        return new AuthorizedRequest<>(getApiService().listInsertPages(bookType)).execute();
    }

    /**
     * Lists content page templates for a book type as page models.
     */
    public Observable<TFOBaseResponse<List<TFOBookContentModel>>> listContentPaper(long bookType) {
        return new AuthorizedRequest<>(getApiService().listContentTemplates(bookType)).execute();
    }

    /**
     * The requested width and height are sent with the page serialized as JSON; the result data is
     * a string.
     */
    public Observable<TFOBaseResponse<String>> createBookCover(int width, int height, TFOBookContentModel tfoBookContentModel) {
        return new AuthorizedRequest<>(getApiService().drawImageByPage(width, height
                , tfoBookContentModel == null ? null : gson.toJson(tfoBookContentModel))).execute();
    }

    /**
     * Unlike the other calls, this is not wrapped in AuthorizedRequest and returns the raw OkHttp
     * body, which the subscriber owns and must close after reading.
     */
    public Observable<ResponseBody> getImageStream(String url) {
        return getApiService().downloadFile(url);
    }

    /**
     * Uses the same PrintInfo result type as printInfo, but needs no app info id.
     */
    public Observable<TFOBaseResponse<PrintInfo>> querySupportBindPaperSizeByBookType(long bookType) {
        return new AuthorizedRequest<>(getApiService().getPaperSizes(bookType)).execute();
    }

    /**
     * Takes the book type as int, unlike the long used by most calls here.
     */
    public Observable<TFOBaseResponse<Tags>> queryBookTag(int bookType) {
        return new AuthorizedRequest<>(getApiService().listPodTags(bookType)).execute();
    }

    /**
     * Also takes an int book type; returns the available fonts.
     */
    public Observable<TFOBaseResponse<List<TFOFontObj>>> getFontList(int bookType) {
        return new AuthorizedRequest<>(getApiService().listFonts(bookType)).execute();
    }

    /**
     * Boxed Integer filters, so each one may be null and is passed to the service as given.
     */
    public Observable<TFOBaseResponse<List<TFOBookType>>> bookTypeList(Integer paperSizeId, Integer podType, Integer tagId, Integer sizeId) {
        return new AuthorizedRequest<>(getApiService().listBookTypesFiltered(paperSizeId, podType, tagId, sizeId)).execute();
    }

    /**
     * save is sent as 1 or 0; frontContentId names the page the new one follows.
     */
    public Observable<TFOBaseResponse<AddPage>> addPage(String bookId, String frontContentId, boolean save) {
        return new AuthorizedRequest<>(getApiService().addPage(bookId, frontContentId, save ? 1 : 0)).execute();
    }

    /**
     * The ids of the pages to remove are sent as one JSON array.
     */
    public Observable<TFOBaseResponse<String>> removePage(String bookId, List<String> removeIds) {
        return new AuthorizedRequest<>(getApiService().removePages(bookId, removeIds == null ? null : gson.toJson(removeIds))).execute();
    }

    /**
     * Also sends the configured app id, read at call time; the result goes through
     * transformBookModel.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> viewShelvesBook(String bookId, long bookType, long shelvesId) {
        return new AuthorizedRequest<>(getApiService().viewShelvesBook(bookId, bookType, shelvesId, TFOpen.getInstance().getConfig().getAppId())
                .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * index carries the value that getBook parses from the "order" field.
     */
    public Observable<TFOBaseResponse<TFOBookModel>> viewSplitBook(String bookId, long bookType, int index, long bindId) {
        return new AuthorizedRequest<>(getApiService().viewSplitBook(bookId, bookType, index, bindId)
                .compose(this.<TFOBaseResponse<TFOBookModel>>transformBookModel())).execute();
    }

    /**
     * Fetches cover info by book id alone and routes it through transformBookModel, like the
     * book-loading calls.
     */
    public Observable<TFOBaseResponse<BookCoverInfo>> bookcover(String bookId) {
        return new AuthorizedRequest<>(getApiService().getBookCover(bookId)
                .compose(this.<TFOBaseResponse<BookCoverInfo>>transformBookModel())).execute();
    }

    /**
     * Sends a fixed 1 as the third argument together with the book id and book type.
     */
    public Observable<TFOBaseResponse<PageCountInfo>> getPodBookCount(String bookId, long bookType) {
        return new AuthorizedRequest<>(getApiService().getPageCount(bookId, bookType, 1)).execute();
    }

}
