/*
 * Drives a postcard-editing view through Rx chains that call the open-SDK and template services.
 * The chains build a new card from a local book model, load a book (uploading its cover first when
 * needed), list templates and fonts, apply a font or template, and save the edited page back. Each
 * public entry shows a loading indicator on the view and adds one subscription through
 * addSubscription, and most chains hide the indicator again once they terminate. The TFOBookModel
 * objects passed in are edited in place, such as sender-message newlines and cover URLs, and some
 * of them are handed back to the view through its callbacks.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.oss.OssUploader;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import timber.log.Timber;

/**
 * The view type is fixed to TemplateFontView, so getView() in every chain exposes both the loading
 * calls of LoadingView and the result callbacks declared below.
 */
public class TemplateFontPresenter extends BasePresenter2<TemplateFontPresenter.TemplateFontView> {

    /**
     * Serves every request in this class except createPostCard, which goes through openSdkModel.
     */
    private final TemplateFontModel templateFontModel;
    /**
     * Used only for the createPostCard call in createBookByBookMode.
     */
    private final OpenSdkModel openSdkModel;

    public TemplateFontPresenter(TemplateFontView view) {
        super(view);
        templateFontModel = new TemplateFontModel();
        openSdkModel = new OpenSdkModel();
    }

    /**
     * Result callbacks the presenter invokes on completion. getBookModelSuccess receives both
     * newly created and fetched books, while showUpdateBookModel receives the same model instance
     * that changeFont or notifyChange was given, after it has been updated.
     */
    public interface TemplateFontView extends LoadingView {
        void showTemplateListView(List<SimplePageTemplate> lists);

        void showFontListView(List<TFOFontObj> lists);

        void showUpdateBookModel(TFOBookModel bookModel);

        void showLoadingMsg(String msg);

        void getBookModelSuccess(TFOBookModel model);

        void saveEditStateSuccess(EditPod editPod);
    }

    /**
     * Builds a new postcard from bookModel in three chained server steps: create the card, save
     * its content with editPod, then push the address and post code text elements and merge the
     * returned elements back. The second and third flatMaps use result selectors, so the created
     * book, not the intermediate response, flows on to the next step and finally to
     * getBookModelSuccess.
     */
    public void createBookByBookMode(final Context context, final TFOBookModel bookModel) {
        getView().showLoadingMsg("模板加载中，请稍候...");
        // The front page element and its image expansion are taken from the local model before the
        // chain starts, so the anonymous steps below share and mutate these same two objects.
        final TFOBookElementModel frontPageElement = BookTransformUtil.getFrontPageElement(bookModel);
        final TFOBookImageModel tempImageContentExpand = frontPageElement.getImageContentExpand();
        OssUploader.getInstance(context);
        // The chain starts from a single item, and the URL derived from it is written into the
        // element content and into both image fields of the expansion, so the create parameters
        // built next carry it.
        addSubscription(Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String objectKey) {
                        String imageUrl = BookTransformUtil.getFileUrlByObjectKey(objectKey);

                        frontPageElement.setElementContent(imageUrl);
                        tempImageContentExpand.setImageUrl(imageUrl);
                        tempImageContentExpand.setImageContent(imageUrl);
                        return imageUrl;
                    }
                })
                .flatMap(new Func1<String, Observable<TFOBaseResponse<TFOBookModel>>>() {
                    @Override
                    public Observable<TFOBaseResponse<TFOBookModel>> call(String imageUrl) {
                        // 生成收件人信息的元素元组
                        String senderAddress = BookTransformUtil.getSenderAddress(bookModel);
                        // Two address strings are read from the local model, and each produces its
                        // own parameter list from the same image expansion.
                        String postSenderAddress = BookTransformUtil.getPostSenderAddress(bookModel);
                        List elementListBeen = BookTransformUtil.generateCreateParamByImageElement(tempImageContentExpand, senderAddress);
                        List postElementListBeen = BookTransformUtil.generateCreateParamByImageElement(tempImageContentExpand, postSenderAddress);
                        // Both lists are merged, sender-address entries first, so createPostCard
                        // receives the elements for both addresses in one call.
                        elementListBeen.addAll(postElementListBeen);
                        // The card title is the stored username followed by the suffix literal,
                        // and the username is also passed as the second argument.
                        return openSdkModel.createPostCard(
                                UserPrefs.getUsername() + "的明信片",
                                UserPrefs.getUsername(),
                                elementListBeen);
                    }
                })
                .flatMap(new Func1<TFOBaseResponse<TFOBookModel>, Observable<TFOBaseResponse<EditPod>>>() {
                    // 二次编辑
                    @Override
                    public Observable<TFOBaseResponse<EditPod>> call(TFOBaseResponse<TFOBookModel> response) {
                        // From here the server's created book is the working model; its front
                        // image expansion is given the local expansion through setBookImageModel.
                        TFOBookModel data = response.getData();
                        TFOBookElementModel frontPageElement = BookTransformUtil.getFrontPageElement(data);
                        TFOBookImageModel imageContentExpand = frontPageElement.getImageContentExpand();
                        imageContentExpand.setBookImageModel(tempImageContentExpand);
                        // 二维码图标
                        String mediaUrl = BookTransformUtil.getMediaUrl(data);
                        // The QR code is drawn only when the created book has a non-empty media
                        // URL; TextUtils.isEmpty also treats null as empty, so a null URL skips
                        // it.
                        if (!TextUtils.isEmpty(mediaUrl)) {
                            BookTransformUtil.displayQrCodeNoPlayBtn(context, data, mediaUrl);
                        }
                        // editPod saves the created book's full content list under its new book
                        // id.
                        return templateFontModel.editPod(data.getBookId(), data.getContentList());
                    }
                },
                        new Func2<TFOBaseResponse<TFOBookModel>, TFOBaseResponse<EditPod>, TFOBookModel>() {
                            @Override
                            public TFOBookModel call(TFOBaseResponse<TFOBookModel> openResponse, TFOBaseResponse<EditPod> editPodTFOBaseResponse) {
                                // A save the server refuses fails the creation with its message.
                                if (!editPodTFOBaseResponse.success()) throw new IllegalStateException(editPodTFOBaseResponse.getInfo());
                                // Returning the created book rather than the EditPod data keeps
                                // the next step working on the model returned by createPostCard.
                                return openResponse.getData();
                            }
                        })
                .flatMap(new Func1<TFOBookModel, Observable<TFOBaseResponse<EditTextList>>>() {
                    // 更新文本元素信息
                    @Override
                    public Observable<TFOBaseResponse<EditTextList>> call(TFOBookModel bookModelTemp) {
                        // The sender message is read from the local model, not the created one,
                        // and is only rewritten in place here.
                        TFOBookElementModel senderMessageElementBeen = BookTransformUtil.getSenderMessageElement(bookModel);
                        String sendMessage = BookTransformUtil.getSendMessage(bookModel);
                        // An empty message, or one that still contains the edit prompt literal,
                        // becomes the empty string; "hello" stays "hello", while any text
                        // containing the prompt becomes "".
                        sendMessage = TextUtils.isEmpty(sendMessage) || sendMessage.contains("单击进行内容信息编辑") ? "" : sendMessage;
                        senderMessageElementBeen.setElementContent(sendMessage);
                        // 插入邮编
                        List<TFOBookElementModel> senderPostCodeElements = BookTransformUtil.getSenderPostCodeElements(bookModel);
                        // The address element is looked up in the created book, so its content id
                        // comes from the server's copy, while the address text comes from the
                        // local model.
                        TFOBookElementModel senderAddressElementBeen = BookTransformUtil.getSenderAddressElement(bookModelTemp);
                        String senderAddress = BookTransformUtil.getSenderAddress(bookModel);
                        if (senderAddressElementBeen != null) {
                            senderAddressElementBeen.setElementContent(senderAddress);
                        }
                        // The element is appended whether or not the lookup found it; only setting
                        // its content depends on the result.
                        senderPostCodeElements.add(senderAddressElementBeen);

                        // 插入邮政编码
                        List<TFOBookElementModel> postCodeElements = BookTransformUtil.getPostCodeElements(bookModel);
                        // Same pattern for the post sender address: element from the created book,
                        // text from the local model.
                        TFOBookElementModel postElementModel = BookTransformUtil.getPostElementModel(bookModelTemp);
                        String postSenderAddress = BookTransformUtil.getPostSenderAddress(bookModel);
                        if (postElementModel != null) {
                            postElementModel.setElementContent(postSenderAddress);
                        }
                        postCodeElements.add(postElementModel);
                        // The list sent to editTextList holds the sender post code elements plus
                        // the address element, followed by the post code elements plus the post
                        // element.
                        senderPostCodeElements.addAll(postCodeElements);
                        // 更新文本元素信息
                        return templateFontModel.editTextList(senderPostCodeElements);
                    }
                }, new Func2<TFOBookModel, TFOBaseResponse<EditTextList>, TFOBookModel>() {
                            @Override
                            public TFOBookModel call(TFOBookModel createdBook, TFOBaseResponse<EditTextList> response) {
                                // 替换对应contentId元素
                                EditTextList data = response.getData();
                                // changeElementsByContentId swaps the returned elements into
                                // createdBook by matching content ids, and that updated book is
                                // what the subscriber receives.
                                List<TFOBookElementModel> elementList = data.getElementList();
                                BookTransformUtil.changeElementsByContentId(createdBook, elementList);
                                return createdBook;
                            }
                        }
                )
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs once the chain completes or fails, so the loading message from the
                        // first line is cleared on both outcomes.
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBookModel>() {
                    @Override
                    public void onSuccess(TFOBookModel response) {
                        // The view receives the server-created book with the merged text elements,
                        // not the bookModel argument.
                        getView().getBookModelSuccess(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * 描述:通过ID获取图书
     */
    public void getBookModel(Context context, String bookId, boolean againEdit, TFOBookModel pageBookModel) {
        // Loading is shown here, and hidden by reqBookModel, which both branches reach, or by a
        // failed upload.
        getView().showLoading();

        // Content starting with "http" counts as an already uploaded cover and goes straight to
        // reqBookModel; a value beginning with "https" also matches. Any other content is uploaded
        // first. startsWith is called directly on the content, so it must not be null.
        if (!BookTransformUtil.getFrontPageElement(pageBookModel).getElementContent().startsWith("http")) {
            uploadCoverPictureByBookModel(context, pageBookModel);
        } else {
            reqBookModel(bookId);
        }
    }

    /**
     * Fetches the book by id and hands it to getBookModelSuccess; both getBookModel branches end
     * here, and this is where the loading they showed is cleared.
     */
    private void reqBookModel(String bookId) {
        addSubscription(templateFontModel.getBook(bookId)
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new Action1<TFOBaseResponse<TFOBookModel>>() {
                    @Override
                    public void call(TFOBaseResponse<TFOBookModel> response) {
                        // hideLoading runs here and again in doAfterTerminate, so the view
                        // receives it twice for each completed request.
                        getView().hideLoading();
                        if (response.success()) {
                            TFOBookModel data = response.getData();
                            getView().getBookModelSuccess(data);
                        } else {
                            // A response that is not successful shows its info message instead of
                            // calling getBookModelSuccess.
                            getView().showTip(response.getInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getView().hideLoading();
                        // Errors here are only logged; no tip is shown for them.
                        Timber.e(throwable);
                    }
                }));
    }

    /**
     * 上传封面图片，更新作品后重新获取图书
     */
    private void uploadCoverPictureByBookModel(final Context context, final TFOBookModel bookModelTemp) {
        // The front element and its image expansion are captured once so the map step can write
        // the uploaded URL into them.
        final TFOBookElementModel elementModel = BookTransformUtil.getFrontPageElement(bookModelTemp);
        final TFOBookImageModel imageModel = elementModel.getImageContentExpand();
        // The element content, which getBookModel found not to start with "http", is passed to the
        // uploader, and the map turns the string it emits into a URL.
        addSubscription(OssUploader.getInstance(context).upload(elementModel.getElementContent())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String objectKey) {
                        String imageUrl = BookTransformUtil.getFileUrlByObjectKey(objectKey);

                        elementModel.setElementContent(imageUrl);
                        imageModel.setImageUrl(imageUrl);
                        imageModel.setImageContent(imageUrl);
                        // Unlike createBookByBookMode, the original URL field is also set, so all
                        // three image fields and the element content carry the same URL.
                        imageModel.setImageOriginalUrl(imageUrl);

                        return imageUrl;
                    }
                })
                .flatMap(new Func1<String, Observable<TFOBaseResponse<EditPod>>>() {
                    @Override
                    public Observable<TFOBaseResponse<EditPod>> call(String s) {
                        // 二维码图标
                        String mediaUrl = BookTransformUtil.getMediaUrl(bookModelTemp);
                        if (!TextUtils.isEmpty(mediaUrl)) {
                            BookTransformUtil.displayQrCodeNoPlayBtn(context, bookModelTemp, mediaUrl);
                        }
                        // Saves the local model's content list, now holding the uploaded URL,
                        // under that model's own book id.
                        return templateFontModel.editPod(bookModelTemp.getBookId(), bookModelTemp.getContentList());
                    }
                })
                .compose(SchedulerTransformers.<TFOBaseResponse<EditPod>>ioTransformer())
                .subscribe(new Action1<TFOBaseResponse<EditPod>>() {
                    @Override
                    public void call(TFOBaseResponse<EditPod> response) {
                        // The book is refetched using the id in the EditPod data, and reqBookModel
                        // takes over hiding the loading indicator, since this chain has no
                        // doAfterTerminate of its own.
                        reqBookModel(response.getData().getBookId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If the upload or save fails, the indicator is hidden here and the
                        // throwable's message is shown, because reqBookModel is never reached.
                        getView().hideLoading();
                        getView().showTip(throwable.getMessage());
                    }
                }));
    }

    /**
     * 描述:通过版式、标签筛选模板列表
     */
    public void reqTemplateList(String bookId, List<String> contentIds) {
        // Requests the templates for the given book and content ids and passes them to
        // showTemplateListView, or passes the server's info to showTip when the response is not
        // successful.
        getView().showLoadingMsg("正在加载模版...");
        addSubscription(templateFontModel.getPageTemplate(bookId, contentIds)
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBaseResponse<List<SimplePageTemplate>>>() {
                    @Override
                    public void onSuccess(TFOBaseResponse<List<SimplePageTemplate>> response) {
                        if (response.success()) {
                            List<SimplePageTemplate> data = response.getData();
                            getView().showTemplateListView(data);
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }


    /**
     * 描述:获取字体库列表
     */
    public void reqFontList() {
        // Loads the font list behind the generic loading indicator, which doAfterTerminate clears
        // on either outcome.
        getView().showLoading();
        addSubscription(templateFontModel.getFontList()
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBaseResponse<List<TFOFontObj>>>() {
                    @Override
                    public void onSuccess(TFOBaseResponse<List<TFOFontObj>> response) {
                        // Only a successful response reaches showFontListView; otherwise the
                        // server info is shown.
                        if (response.success()) {
                            List<TFOFontObj> data = response.getData();
                            getView().showFontListView(data);
                        } else {
                            getView().showTip(response.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }


    /**
     * 描述:更换字体样式
     */
    public void changeFont(String fontFamily,
                           final TFOBookModel bookModel) {
        getView().showLoading();
        // Only the first content of the book is refonted, so the model must have at least one
        // content entry.
        final TFOBookContentModel tfoBookContentModel = bookModel.getContentList().get(0);

        // The list holds the same element objects as the page, so fonts are changed in place on
        // bookModel before the request is sent.
        ArrayList<TFOBookElementModel> copyElementListBeen = changeTextElementListFont(tfoBookContentModel.getElementList(), fontFamily);

        TFOBookElementModel senderMessageElementBeen = BookTransformUtil.getSenderMessageElement(bookModel);
        // Newlines in the sender message become "<br/>" before sending; "Hi\nthere" becomes
        // "Hi<br/>there", since the regex matches each newline character.
        String elementContent = senderMessageElementBeen.getElementContent().replaceAll("\\n", "<br/>");
        senderMessageElementBeen.setElementContent(elementContent);

        addSubscription(templateFontModel.editTextList(copyElementListBeen)
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBaseResponse<EditTextList>>() {
                    @Override
                    public void onSuccess(TFOBaseResponse<EditTextList> editTextListTFOBaseResponse) {
                        EditTextList data = editTextListTFOBaseResponse.getData();

                        // The returned elements are written back into the first content by
                        // position, and then the same bookModel instance goes to
                        // showUpdateBookModel.
                        replaceTextElementList(tfoBookContentModel, data.getElementList());
                        getView().showUpdateBookModel(bookModel);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }


    public void changeTemplate(String bookId,
                               int templateId,
                               TFOBookModel bookModel) {
        // This entry shows the loading indicator first; notifyChange itself only hides it.
        getView().showLoading();
        notifyChange(bookId, templateId, bookModel);
    }

    /**
     * 描述:更换模版样式
     */
    public void notifyChange(String bookId,
                             int templateId,
                             final TFOBookModel bookModel) {
        // The whole content list is sent, not only the first entry as in changeFont.
        List<TFOBookContentModel> contentListBeen = bookModel.getContentList();

        TFOBookElementModel senderMessageElementBeen = BookTransformUtil.getSenderMessageElement(bookModel);
        // Same newline-to-"<br/>" conversion as in changeFont, applied before the content is sent
        // for reformatting.
        String elementContent = senderMessageElementBeen.getElementContent().replaceAll("\\n", "<br/>");
        senderMessageElementBeen.setElementContent(elementContent);
        // templateId is the template that reformat applies.
        addSubscription(templateFontModel.reformat(bookId, templateId, contentListBeen)
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBaseResponse<ReFormat>>() {
                    @Override
                    public void onSuccess(TFOBaseResponse<ReFormat> data) {
                        if (data.success()) {
                            // The model's content list is replaced wholesale with the reformatted
                            // one, and the same model is returned to the view.
                            bookModel.setContentList(data.getData().getContentList());
                            getView().showUpdateBookModel(bookModel);
                        } else {
                            getView().showTip(data.getInfo());
                        }
                    }

                    // A failed request only clears the loading indicator through doAfterTerminate;
                    // no tip is shown.
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }


    /**
     * 描述:保存编辑状态
     */
    public void saveEditState(final Activity activity,
                              final String bookId,
                              final TFOBookModel bookModel) {
        getView().showLoading();
        // Saves edits by fetching the server's copy of the book, placing the edited page into it,
        // and saving the merged list with editPod.
        addSubscription(templateFontModel.getBook(bookId)
                .map(new Func1<TFOBaseResponse<TFOBookModel>, List<TFOBookContentModel>>() {
                    @Override
                    public List<TFOBookContentModel> call(TFOBaseResponse<TFOBookModel> openResponse) {
                        TFOBookModel data = openResponse.getData();
                        List<TFOBookContentModel> contentListBeen = data.getContentList();
                        // The fetched list's second entry is replaced by the local model's first.
                        // The fetched list needs at least two entries and the local one at least
                        // one, or set and get throw IndexOutOfBoundsException.
                        contentListBeen.set(1, bookModel.getContentList().get(0));

                        // 二维码图标
                        String mediaUrl = BookTransformUtil.getMediaUrl(data);
                        // The media URL and QR code come from the fetched book, not the local one.
                        if (!TextUtils.isEmpty(mediaUrl)) {
                            BookTransformUtil.displayQrCodeNoPlayBtn(activity, data, mediaUrl);
                        }
                        return contentListBeen;
                    }
                })
                .flatMap(new Func1<List<TFOBookContentModel>, Observable<TFOBaseResponse<EditPod>>>() {
                    @Override
                    public Observable<TFOBaseResponse<EditPod>> call(List<TFOBookContentModel> contentListBeen) {
                        // The save uses the bookId argument, not an id read from the fetched
                        // response.
                        return templateFontModel.editPod(bookId, contentListBeen);
                    }
                })
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<TFOBaseResponse<EditPod>>() {
                    @Override
                    public void onSuccess(TFOBaseResponse<EditPod> data) {
                        // On success the view gets the EditPod data; otherwise the server info is
                        // shown.
                        if (data.success()) {
                            getView().saveEditStateSuccess(data.getData());
                        } else {
                            getView().showTip(data.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * Collects every element of type 2 in order and sets fontFamily on each one except those named
     * "seal", which are included unchanged; other types are left out. For types [2, 1, 2 named
     * seal], the result holds both type 2 elements, and only the first gets the new font.
     */
    private static ArrayList<TFOBookElementModel> changeTextElementListFont(List<TFOBookElementModel> list, String fontFamily) {
        ArrayList<TFOBookElementModel> copyElementListBeen = new ArrayList<>();
        for (TFOBookElementModel bookElementModel : list) {
            if (bookElementModel.getElementType() == 2) {
                if ("seal".equals(bookElementModel.getElementName())) {
                    copyElementListBeen.add(bookElementModel);
                    continue;
                }
                bookElementModel.getTextContentExpand().setFontFamily(fontFamily);
                copyElementListBeen.add(bookElementModel);
            }
        }
        return copyElementListBeen;
    }

    /**
     * Writes the server's elements back by position: the i-th type 2 slot in the content gets the
     * i-th returned element, so source types [1, 2, 3, 2] with returned [A, B] become [1, A, 3,
     * B]. remove(0) consumes the returned list, so it must hold at least as many elements as there
     * are type 2 slots, or remove throws IndexOutOfBoundsException.
     */
    private void replaceTextElementList(TFOBookContentModel tfoBookContentModel, List<TFOBookElementModel> elementListBeen) {
        List<TFOBookElementModel> sourceElementListBeen = tfoBookContentModel.getElementList();
        int size = sourceElementListBeen.size();
        for (int i = 0; i < size; i++) {
            TFOBookElementModel elementModel = sourceElementListBeen.get(i);
            if (elementModel.getElementType() == 2) {
                // changeFont sent one entry per type 2 slot in this same order, so positions line
                // up when the server returns them in that order.
                sourceElementListBeen.set(i, elementListBeen.remove(0));
            }
        }
    }

    /**
     * Requests for template lists, font lists, reformatting and text updates. reformat receives
     * the template id from notifyChange.
     */
    public interface ITemplateFontModel {

        /**
         * Templates are filtered by book and by the given content ids.
         */
        Observable<TFOBaseResponse<List<SimplePageTemplate>>> getPageTemplate(String bookId, List<String> contentIds);

        Observable<TFOBaseResponse<List<TFOFontObj>>> getFontList();

        /**
         * Returns a ReFormat whose content list notifyChange installs on the model.
         */
        Observable<TFOBaseResponse<ReFormat>> reformat(String bookId,
                                                       int templateId,
                                                       List<TFOBookContentModel> content_list);

        /**
         * The returned element list is used in two ways: matched by content id in
         * createBookByBookMode, and by position in changeFont.
         */
        Observable<TFOBaseResponse<EditTextList>> editTextList(List<TFOBookElementModel> elementList);
    }

}
