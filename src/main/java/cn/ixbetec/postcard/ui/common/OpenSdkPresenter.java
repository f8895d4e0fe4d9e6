/*
 * Drives the postcard editing screen: each public method starts an Rx chain against the book or
 * card models and reports the result, or an error tip, back to the attached view. Loading is
 * hidden in doAfterTerminate, except that getBookModel hides it only for a plain load.
 * getBookModel fetches a book and cleans and submits its sender message. It can then swap in a new
 * cover and blank the QR element, and finally saves the content list. editCardByMedia uploads a
 * media file plus a generated QR image, writes both addresses into the book's QR element and
 * saves. saveCard and deleteBookModelById each forward one call to the card model.
 */
package cn.ixbetec.postcard.ui.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.QrCodeUtil;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.oss.OssUploader;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.Observable;

/**
 * opensdk presenter
 */

public class OpenSdkPresenter extends BasePresenter2<OpenSdkPresenter.OpenSdkOperateView> {

    /**
     * Used here to fetch a book, submit edited text elements and save a whole content list through
     * editPod.
     */
    private final IOpenSdkModel openSdkModel;
    /**
     * Used here only for saving and deleting cards.
     */
    private final ICardUiModel cardUiModel;

    public OpenSdkPresenter(OpenSdkOperateView view) {
        super(view);
        openSdkModel = new OpenSdkModel();
        cardUiModel = new CardUiModel();
    }

    /**
     * Each step runs only after the previous one emits. The steps are: submit the cleaned sender
     * message, merge the returned elements back, replace the cover if an image key is given,
     * optionally blank the QR element, then save the content list. qrCodeUrl only picks the
     * loading text and which view callback gets the result; empty means a plain load.
     * isNeedClearCache has effect only on a plain load.
     */
    public void getBookModel(String bookId, String qrCodeUrl, String mOssImageUrl, String mOriginImageUrl, boolean isNeedClearCache) {

        // 没有视音频地址时为普通加载，否则为视音频上传
        boolean isPlainLoad = TextUtils.isEmpty(qrCodeUrl);
        // 页面提示文字
        if (isPlainLoad) {
            getView().showLoading();
        } else if (qrCodeUrl.endsWith(".mp4")) {
            // The URL suffix picks the message: a ".mp4" ending counts as video, any other
            // non-empty value as audio.
            getView().showLoadingMsg("视频上传中，请稍候...");
        } else {
            getView().showLoadingMsg("音频上传中，请稍候...");
        }

        addSubscription(openSdkModel.getBook(bookId)
                .flatMap(bookModelResponse -> {
                    // 1、清除寄语中的默认提示文字
                    ArrayList<TFOBookElementModel> senderMessageElements = BookTransformUtil.getSenderMessageElements(bookModelResponse.getData());
                    // Only the first non-null element is cleaned, because of the break below, but
                    // the whole list is still submitted.
                    for (TFOBookElementModel element : senderMessageElements) {
                        if (element == null) continue;
                        String elementContent = element.getElementContent();
                        // Empty content, or content still holding the default edit prompt, becomes
                        // an empty string; null turns into "", while real text is kept as is.
                        element.setElementContent(TextUtils.isEmpty(elementContent) || elementContent.contains("单击进行内容信息编辑") ? "" : elementContent);
                        break;
                    }
                    // 2、提交寄语
                    return openSdkModel.editTextList(senderMessageElements);
                }, (bookModelResponse, editTextListResponse) -> {
                    // The result selector pairs the fetched book with the edit response, so the
                    // book itself, not the response, flows on.
                    TFOBookModel bookModel = bookModelResponse.getData();
                    // 2、替换本地的寄语
                    BookTransformUtil.changeElementsByContentId(bookModel, editTextListResponse.getData().getElementList());
                    return bookModel;
                }).map(bookModel -> {
                    // 3、替换封面图片
                    if (!TextUtils.isEmpty(mOssImageUrl)) {
                        // 前页元素
                        TFOBookElementModel frontPageElement = BookTransformUtil.getFrontPageElement(bookModel);
                        // Element content and both image fields get the same converted URL so they
                        // stay in step; the original-image URL is stored on its own.
                        TFOBookImageModel imageContentExpand = frontPageElement.getImageContentExpand();

                        // 图片地址
                        String fileUrlByOssUrl = BookTransformUtil.getFileUrlByObjectKey(mOssImageUrl);
                        // 原始图地址
                        String originalPicUrl = BookTransformUtil.getFileUrlByObjectKey(mOriginImageUrl);
                        // 前页元素内容
                        frontPageElement.setElementContent(fileUrlByOssUrl);

                        // 前页元素内容扩展中的图片地址
                        imageContentExpand.setImageUrl(fileUrlByOssUrl);
                        imageContentExpand.setImageContent(fileUrlByOssUrl);
                        imageContentExpand.setImageOriginalUrl(originalPicUrl);

                        // 替换图片后，重置地址
                        UserPrefs.setOssImageUrl("");
                        // The stored keys are reset here, before editPod confirms the save, so
                        // they are cleared even when that save later fails.
                        UserPrefs.setOriginalImageUrl("");
                    }
                    return bookModel;
                }).flatMap((book) -> {
                    // 4、二维码处理逻辑
                    if (isPlainLoad && isNeedClearCache) {
                        // 1. 不显示二维码
                        BookTransformUtil.noDisplayQrCode(book, "");
                        // 2. 中页中的二维码元素
                        for (TFOBookElementModel element : BookTransformUtil.getAfterContentModel(book).getElementList()) {
                            // 3. 置空二维码相关字段
                            if ("qr_code".equals(element.getElementName())) {
                                // Content, image URL and both the audio and video addresses are
                                // blanked together; only the first element named qr_code is
                                // touched.
                                String editUrl = "";
                                element.setElementContent(editUrl);
                                element.getImageContentExpand().setImageUrl(editUrl);
                                element.setElementRAddr(editUrl);
                                element.setElementVAddr(editUrl);
                                break;
                            }
                        }
                    }
                    // 5、图片/语音替换结束后再编辑图书
                    return openSdkModel.editPod(bookId, book.getContentList());
                }, (book, editPodResponse) -> {
                    // A save the server refuses fails the load.
                    if (!editPodResponse.success()) throw new IllegalStateException(editPodResponse.getInfo());
                    return book;
                })
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(() -> {
                    // Media-upload loads keep their upload message showing after the chain ends.
                    if (isPlainLoad)
                        getView().hideLoading();
                })
                .subscribe(new ApiSubscriber<TFOBookModel>() {
                    @Override
                    public void onSuccess(TFOBookModel bodyResult) {
                        // The same flag routes the result: plain loads go to getBookModelComplete,
                        // media updates to updateBookModeFinish.
                        if (isPlainLoad) {
                            getView().getBookModelComplete(bodyResult);
                        } else {
                            getView().updateBookModeFinish(bodyResult);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is dropped; every failure shows the same generic
                        // tip.
                        getView().showTip("抱歉，出错了");
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Edits the passed book in place and hands that same object to the view after the save. No
     * loading indicator is shown here, yet it is hidden when the chain ends.
     */
    public void editCardByMedia(final Context context, final String bookId, final TFOBookModel book, final String fileFrom, String filePath) {

        addSubscription(uploadFileToALiYun(context, fileFrom, filePath)
                .map(result -> {
                    // All four default to empty, so an empty upload result would leave the QR
                    // element with blank addresses.
                    String mediaPath = "";
                    String rPath = "";
                    String vPath = "";
                    String qrCodeUrl = "";
                    // 修改视音频路径
                    Iterator iterator = result.keySet().iterator();
                    // The map holds one entry, media URL to QR image URL, so only the first key is
                    // read.
                    if (iterator.hasNext()) {
                        mediaPath = (String) iterator.next();
                        // 替换二维码显示的地址和元素的地址
                        qrCodeUrl = result.get(mediaPath);
                    }
                    // 2. 中页中的二维码元素
                    for (TFOBookElementModel element : BookTransformUtil.getAfterContentModel(book).getElementList()) {
                        // 3. 修改二维码路径
                        if ("qr_code".equals(element.getElementName())) {
                            // 修改二维码路径
                            element.setElementContent(qrCodeUrl);
                            element.getImageContentExpand().setImageUrl(qrCodeUrl);
                            // 修改视音频地址
                            if (fileFrom.equals(TypeConstant.VIDEO_FOLDER)) {
                                rPath = "";
                                vPath = mediaPath;
                            } else {
                                rPath = mediaPath;
                                vPath = "";
                            }
                            // 修改视音频地址
                            element.setElementRAddr(rPath);
                            element.setElementVAddr(vPath);
                            // 替换封面录音或视频标志显示可见
                            BookTransformUtil.displayQrCode(book, mediaPath);
                            break;
                        }
                    }
                    return book;
                })
                .flatMap((bookModel) -> openSdkModel.editPod(bookId, bookModel.getContentList()), (bookModel, editPodResponse) -> {
                    // A save the server refuses fails the step with its message.
                    if (!editPodResponse.success()) throw new IllegalStateException(editPodResponse.getInfo());
                    return bookModel;
                })
                .compose(SchedulerTransformers.ioTransformer())
                .doAfterTerminate(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<TFOBookModel>() {
                    @Override
                    public void onSuccess(TFOBookModel bodyResult) {
                        getView().getBookModelComplete(bodyResult);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Unlike getBookModel, the failure message itself is shown.
                        getView().showTip(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * 保存编辑好的明信片
     *
     * @param cardId         明信片id
     * @param message        明信片留言
     * @param coverUrl       封面路径
     * @param mediaUrl       视频或语音路径
     * @param attach         附件图片路径
     * @param senderName     寄件人姓名
     * @param senderAddress  寄件人地址
     * @param postcode       邮编
     */
    public void saveCard(String cardId, String message, String coverUrl, final String mediaUrl,
                         String attach, String senderName, String senderAddress, String postcode) {
        getView().showLoadingMsg("正在保存...");

        // All fields are forwarded unchanged. A server refusal shows its info text, while a
        // transport failure shows the subscriber's message.
        addSubscription(cardUiModel.
                saveCard(cardId, message, coverUrl, mediaUrl, attach, senderName, senderAddress, postcode)
                .doAfterTerminate(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse bodyResult) {
                        // A delivered response can still be a refusal; only success() triggers the
                        // completion callback.
                        if (bodyResult.success()) {
                            getView().saveCardMsgToCardApiComplete();
                        } else {
                            getView().showTip(bodyResult.getInfo());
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
     * 通过bookId删除book
     */
    public void deleteBookModelById(final String bookIds) {
        getView().showLoading();

        // The id string is passed through as is and handed back to the view on success, so the
        // view knows which cards were removed.
        addSubscription(cardUiModel.deleteCardByIds(bookIds)
                .doAfterTerminate(() -> getView().hideLoading())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse bodyResult) {
                        if (bodyResult.success()) {
                            getView().deleteCardFromCardApiSuccess(bookIds);
                        } else {
                            getView().showTip(bodyResult.getInfo());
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
     * Uploads the media first, then builds a 1080 by 1080 JPEG QR code from a URL derived from the
     * media object key, and uploads that image too. The result is a single-entry map from media
     * file URL to QR image URL. Any folder other than video is given the audio kind when the QR
     * URL is built.
     */
    private Observable<HashMap<String, String>> uploadFileToALiYun(final Context context, final String fileFrom, String filePath) {
        return OssUploader.getInstance(context)
                .upload(fileFrom, filePath)
                .flatMap((objectKey) -> {
                    // 生成视音频二维码
                    String qrCodeUrl = BookTransformUtil.getQreUrlByObjectKey(objectKey,
                            fileFrom.equals(TypeConstant.VIDEO_FOLDER) ? TypeConstant.VIDEO_FOLDER : "audio");
                    // Named by the current time in milliseconds, so successive uploads get
                    // distinct file names.
                    File qrCodeFile = new File(StorageUtil.getImageDir(), System.currentTimeMillis() + ".jpg");
                    boolean result = QrCodeUtil.generateQrCode(qrCodeUrl, 1080, 1080, null, qrCodeFile);
                    if (result) {
                        return OssUploader.getInstance(context).uploadFile(qrCodeFile.getAbsolutePath());
                    } else {
                        // A failed QR write ends the chain with an error, which the caller's
                        // subscriber shows as a tip.
                        return Observable.error(new IllegalStateException("二维码生成失败"));
                    }
                }, (mediaObjectKey, qrCodeObjectKey) -> {
                    String rPath = BookTransformUtil.getFileUrlByObjectKey(mediaObjectKey);
                    String qrCodeUrl = BookTransformUtil.getFileUrlByObjectKey(qrCodeObjectKey);
                    // Capacity one, since exactly one pair is stored.
                    HashMap<String, String> result = new HashMap<>(1);
                    result.put(rPath, qrCodeUrl);
                    return result;
                });
    }

    /**
     * Callbacks the presenter invokes from its subscribers and terminate hooks, plus the loading
     * calls made at the start of the methods.
     */
    public interface OpenSdkOperateView extends LoadingView {
        void getBookModelComplete(TFOBookModel book);

        void saveCardMsgToCardApiComplete();

        void deleteCardFromCardApiSuccess(String bookIds);

        void updateBookModeFinish(TFOBookModel book);

        void showLoadingMsg(String msg);
    }

}
