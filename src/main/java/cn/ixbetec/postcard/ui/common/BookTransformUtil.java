/*
 * Reads, edits and builds the postcard book models used by the UI. The first content page holds
 * the front picture element. The back page holds named elements such as "sender", "send_message",
 * "send_address", "seal", the "postcode…" cells and the "qr_code" trio; it is the second content
 * when there are exactly two, otherwise the first. Most getters walk the back page's elements and
 * match by name, and setters change the found element objects in place, so every holder of the
 * same model sees the change. Other helpers build publish parameters for creating a book, load
 * JSON assets into models, and start the next screen with the book passed as intent extras.
 */
package cn.ixbetec.postcard.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOContentObj;
import cn.ixbetec.open.api.bean.obj.TFOCustomData;
import cn.ixbetec.open.api.bean.obj.TFOPublishObj;
import cn.ixbetec.open.api.bean.obj.TFOResourceObj;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.AddressObj;
import cn.ixbetec.postcard.support.BitmapTransformUtil;
import cn.ixbetec.postcard.support.JsonUtils;
import cn.ixbetec.postcard.support.QrCodeUtil;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.oss.OssUploader;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stateless: every method is static and works only on the models and arguments passed in, plus the
 * stored username and the "postcard.server" system property.
 */
public class BookTransformUtil {

    /**
     * Returns a one-item list holding a single publish object, which has one content entry holding
     * one image resource. objectKey and imageId identify the uploaded picture, and its size and
     * orientation come from the local file at imagePath. The send address travels as a JSON string
     * of a CustomCardInfo inside the custom data, not as a field of the publish object.
     */
    public static List<TFOPublishObj> generateCreateParam(String objectKey, String imagePath, String imageId, String postaddress) {

        // The book title is the current username plus a fixed suffix, so every postcard made by one
        // user gets the same title.
        String bookTitle = UserPrefs.getUsername() + "的明信片";


        //图片资源对象
        ArrayList<TFOResourceObj> imgList = new ArrayList<>();
        // Width, height and orientation are read from the file at imagePath, so imagePath must
        // point to a readable local image when this runs.
        TFOResourceObj frontCoverImgObj = new TFOResourceObj(objectKey, imageId, BitmapTransformUtil.getImageWidth(imagePath), BitmapTransformUtil.getImageHeight(imagePath), BitmapTransformUtil.getImageOrientation(imagePath), "");
        imgList.add(frontCoverImgObj);


        TFOContentObj contentObj = new TFOContentObj("", imgList);


        List<TFOContentObj> contentList = new ArrayList<>();
        contentList.add(contentObj);


        //创建作品对象
        TFOPublishObj publishObj = new TFOPublishObj(bookTitle, contentList);


        List<TFOPublishObj> tfoPublishObjList = new ArrayList<>();
        // Only the send address is set on CustomCardInfo, so the JSON carries just that field plus
        // whatever defaults the class gives its other fields.
        TFOCustomData customData = new TFOCustomData();
        CustomCardInfo info = new CustomCardInfo();
        info.setSend_address(postaddress);
        String json = new Gson().toJson(info);
        customData.setPostcardData(json);
        publishObj.setCustomData(customData);
        tfoPublishObjList.add(publishObj);

        return tfoPublishObjList;
    }

    /**
     * Builds the same structure as generateCreateParam, but from an image element already in a
     * model rather than a local file. The object key is left empty and the element's image content
     * is used as the image id.
     */
    public static List<TFOPublishObj> generateCreateParamByImageElement(TFOBookImageModel imageEle, String postaddress) {

        String bookTitle = UserPrefs.getUsername() + "的明信片";


        //图片资源对象
        ArrayList<TFOResourceObj> imgList = new ArrayList<>();
        // The float sizes are truncated toward zero by the casts, so a width of 1079.8 is sent as
        // 1079.
        TFOResourceObj frontCoverImgObj = new TFOResourceObj("", imageEle.getImageContent(), (int) imageEle.getImageWidth(), (int) imageEle.getImageHeight(), imageEle.getImageOrientation(), "");
        imgList.add(frontCoverImgObj);


        TFOContentObj contentObj = new TFOContentObj("", imgList);


        List<TFOContentObj> contentList = new ArrayList<>();
        contentList.add(contentObj);


        //创建作品对象
        TFOPublishObj publishObj = new TFOPublishObj(bookTitle, contentList);


        List<TFOPublishObj> tfoPublishObjList = new ArrayList<>();
        TFOCustomData customData = new TFOCustomData();
        CustomCardInfo info = new CustomCardInfo();
        info.setSend_address(postaddress);
        String json = new Gson().toJson(info);
        customData.setPostcardData(json);
        publishObj.setCustomData(customData);
        tfoPublishObjList.add(publishObj);

        return tfoPublishObjList;
    }

    /**
     * Reads the display URL of the first front-page element. It throws if the book has no contents
     * or the front page has no elements.
     */
    public static String getCoverPictureUrl(TFOBookModel editBookModel) {
        TFOBookContentModel contentModel = getFrontContentModel(editBookModel);
        TFOBookElementModel tfoBookElementModel = contentModel.getElementList().get(0);
        return tfoBookElementModel.getImageContentExpand().getImageUrl();
    }

    /**
     * Same lookup as getCoverPictureUrl, but returns the original URL, which may be empty for
     * pictures that were never given one.
     */
    public static String getOriginCoverPictureUrl(TFOBookModel editBookModel) {
        TFOBookContentModel contentModel = getFrontContentModel(editBookModel);
        TFOBookElementModel tfoBookElementModel = contentModel.getElementList().get(0);
        return tfoBookElementModel.getImageContentExpand().getImageOriginalUrl();
    }

    //图片本地地址 或者 下载到本地地址
    public static String getSessiorPictureUrl(TFOBookModel editBookModel) {
        TFOBookContentModel contentModel = getFrontContentModel(editBookModel);
        TFOBookElementModel tfoBookElementModel = contentModel.getElementList().get(0);
        // Prefers the original URL and falls back to the display URL when the original is null or
        // empty. A picture set only by setupFrontPagePicturebyUrl therefore still yields its
        // display URL.
        return TextUtils.isEmpty(tfoBookElementModel.getImageContentExpand().getImageOriginalUrl()) ? tfoBookElementModel.getImageContentExpand().getImageUrl() : tfoBookElementModel.getImageContentExpand().getImageOriginalUrl();
    }

    /**
     * Returns the address of the first back-page "qr_code" element, preferring the V address over
     * the R address. If the V address is empty and the R address is unset, the result is null.
     * With no "qr_code" element at all it returns an empty string.
     */
    public static String getMediaUrl(TFOBookModel editBookModel) {

        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("qr_code".equals(element.getElementName())) {

                String elementVAddr = element.getElementVAddr();
                String elementRAddr = element.getElementRAddr();

                return TextUtils.isEmpty(elementVAddr) ? elementRAddr : elementVAddr;
            }
        }
        return "";
    }

    public static String getQreMediaUrl(TFOBookModel editBookModel) {
        String mediaUrl = "";
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("qr_code".equals(element.getElementName())) {

                String elementVAddr = element.getElementVAddr();
                String elementRAddr = element.getElementRAddr();
                mediaUrl = TextUtils.isEmpty(elementVAddr) ? elementRAddr : elementVAddr;
                break;
            }
        }
        // The media address is wrapped as the key parameter of the share page. A name ending in
        // ".mp4" gives type=video and any other non-empty name gives type=audio, so "clip.mp4" is
        // tagged video and "voice.m4a" is tagged audio. An empty address returns an empty string.
        return TextUtils.isEmpty(mediaUrl) ? "" : mediaUrl.endsWith(".mp4") ? "http://www.postcard-app.example/activies/postcard/video?key=" + mediaUrl + "&type=video" : "http://www.postcard-app.example/activies/postcard/video?key=" + mediaUrl + "&type=audio";
    }

    /**
     * Returns the first back-page element named exactly "seal", or null when there is none.
     */
    public static TFOBookElementModel getPostElementModel(TFOBookModel editBookModel) {

        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("seal".equals(element.getElementName())) {
                return element;
            }
        }

        return null;
    }

    /**
     * The stored username is the fallback twice: when there is no "sender" element, and when that
     * element's content is null or empty.
     */
    public static String getSender(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        String username = UserPrefs.getUsername();
        for (TFOBookElementModel element : elements) {
            if ("sender".equals(element.getElementName())) {

                String sender = element.getElementContent();
                return TextUtils.isEmpty(sender) ? username : sender;
            }
        }
        return username;
    }

    /**
     * Returns the content of the first "send_message" element. It returns an empty string, never
     * null, when the element is missing or empty.
     */
    public static String getSendMessage(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("send_message".equals(element.getElementName())) {

                String message = element.getElementContent();
                return TextUtils.isEmpty(message) ? "" : message;
            }
        }
        return "";
    }

    /**
     * Returns the first "send_address" element itself, so callers can edit it in place, or null
     * when there is none.
     */
    public static TFOBookElementModel getSenderAddressElement(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("send_address".equals(element.getElementName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Because the loop breaks at the first match, the list holds at most one element. It is empty,
     * not null, when there is no "send_message" element.
     */
    public static ArrayList<TFOBookElementModel> getSenderMessageElements(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        ArrayList<TFOBookElementModel> motifyElements = new ArrayList<>();
        for (TFOBookElementModel element : elements) {
            if ("send_message".equals(element.getElementName())) {
                motifyElements.add(element);
                break;
            }
        }
        return motifyElements;
    }

    /**
     * Single-element form of getSenderMessageElements; returns null instead of an empty list when
     * nothing matches.
     */
    public static TFOBookElementModel getSenderMessageElement(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("send_message".equals(element.getElementName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns the first "sender" element, or null when there is none; unlike getSender there is no
     * username fallback.
     */
    public static TFOBookElementModel getSenderElement(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("sender".equals(element.getElementName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns the content of the first "send_address" element, or an empty string when the element
     * is missing or empty.
     */
    public static String getSenderAddress(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("send_address".equals(element.getElementName())) {

                String sendaddress = element.getElementContent();
                return TextUtils.isEmpty(sendaddress) ? "" : sendaddress;
            }
        }
        return "";
    }

    /**
     * Reads the address from the content of the "seal" element, not from "send_address"; missing
     * or empty content gives an empty string.
     */
    public static String getPostSenderAddress(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if ("seal".equals(element.getElementName())) {

                String address = element.getElementContent();
                return TextUtils.isEmpty(address) ? "" : address;
            }
        }
        return "";
    }


    /**
     * Joins the contents of all back-page elements whose name contains "postcode", in name order.
     * For example, cells postcode1 to postcode6 holding 1,0,0,0,0,0 give "100000". A cell with
     * null content adds the text "null".
     */
    public static String getAddressCode(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = new ArrayList<>(getAfterContentModel(editBookModel).getElementList());
        StringBuilder addressCode = new StringBuilder(6);

        // This sorts a copy of the back page's element list, so the model's element order is left
        // unchanged. Names compare as plain strings, so "postcode10" sorts before "postcode2". A
        // null element name throws here.
        Collections.sort(elements, (TFOBookElementModel elementA, TFOBookElementModel elementB) -> {
            return elementA.getElementName().compareTo(elementB.getElementName());
        });
        for (TFOBookElementModel elementModel : elements) {
            // This is a substring test, not a prefix test, so any name containing "postcode"
            // anywhere counts toward the code.
            if (elementModel.getElementName().contains("postcode")) {
                addressCode.append(elementModel.getElementContent());
            }
        }
        return addressCode.toString();
    }

    /**
     * The front page is always content index 0. An empty content list throws here, and so does
     * every helper built on it.
     */
    public static TFOBookContentModel getFrontContentModel(TFOBookModel editBookModel) {
        return editBookModel.getContentList().get(0);
    }

    /**
     * Index 1 is used only when there are exactly two contents. With one content the front and
     * back lookups return the same page, and with three or more the first is returned.
     */
    public static TFOBookContentModel getAfterContentModel(TFOBookModel editBookModel) {
        List<TFOBookContentModel> contentList = editBookModel.getContentList();
        return contentList.size() == 2 ? contentList.get(1) : contentList.get(0);
    }

    /**
     * The front picture is assumed to be the first element of the front page; the image setters
     * below rely on this.
     */
    public static TFOBookElementModel getFrontPageElement(TFOBookModel editBookModel) {
        return getFrontContentModel(editBookModel).getElementList().get(0);
    }

    /**
     * Copies the picture fields from imageModel onto the front element, using imageContent as the
     * element content, the image content and the display URL. Width, height and the original URL
     * are not copied, so they keep their old values.
     */
    public static void changeImageElement(TFOBookModel imageBookModel, TFOBookImageModel imageModel) {
        TFOBookElementModel imageElementModel = getFrontPageElement(imageBookModel);
        imageElementModel.setElementContent(imageModel.getImageContent());
        TFOBookImageModel imageContentExpand = imageElementModel.getImageContentExpand();
        imageContentExpand.setImageContent(imageModel.getImageContent());
        imageContentExpand.setImageOrientation(imageModel.getImageOrientation());
        imageContentExpand.setImageUrl(imageModel.getImageContent());
        imageContentExpand.setImageRotation(imageModel.getImageRotation());
        imageContentExpand.setImageStartPointX(imageModel.getImageStartPointX());
        imageContentExpand.setImageStartPointY(imageModel.getImageStartPointY());
        imageContentExpand.setImageScale(imageModel.getImageScale());
    }

    public static String getFrontContentModelId(TFOBookModel editBookModel) {

        return getFrontContentModel(editBookModel).getContentId();
    }


    /**
     * Only the front page is checked. The first element with the same name as textElement is
     * replaced in the list by textElement itself. Nothing changes when contentId differs from the
     * front page's id or no name matches.
     */
    public static void changeElementByContentId(TFOBookModel editBookModel, String contentId, TFOBookElementModel textElement) {
        TFOBookContentModel contentModel = getFrontContentModel(editBookModel);
        if (contentModel.getContentId().equals(contentId)) {
            List<TFOBookElementModel> elements = contentModel.getElementList();
            int count = elements.size();
            for (int i = 0; i < count; i++) {
                TFOBookElementModel element = elements.get(i);
                if (element.getElementName().equals(textElement.getElementName())) {
                    elements.set(i, textElement);
                    return;
                }
            }
        }
    }

    /**
     * Changes the given model and returns the same object, not a copy. Afterwards only the front
     * page remains, so getAfterContentModel on this model returns the front page too.
     */
    public static TFOBookModel getOnlyFrontPageBookModel(TFOBookModel editBookModel) {
        List<TFOBookContentModel> contentModels = new ArrayList<>(1);
        TFOBookContentModel frontContentModel = getFrontContentModel(editBookModel);
        contentModels.add(frontContentModel);
        editBookModel.setContentList(contentModels);
        return editBookModel;
    }

    /**
     * Also changes the passed model in place. Afterwards the back page is the only content, so
     * getFrontContentModel and the front-picture helpers operate on it.
     */
    public static TFOBookModel getOnlyAfterPageBookModel(TFOBookModel editBookModel) {
        List<TFOBookContentModel> contentModels = new ArrayList<>(1);
        TFOBookContentModel afterContentModel = getAfterContentModel(editBookModel);
        contentModels.add(afterContentModel);
        editBookModel.setContentList(contentModels);
        return editBookModel;
    }

    /**
     * Ids follow the content order, so for a two-page book index 0 is the front and index 1 is the
     * back.
     */
    public static List<String> getContentIds(TFOBookModel result) {
        List<String> contentIds = new ArrayList<>(2);
        List<TFOBookContentModel> contentList = result.getContentList();
        for (TFOBookContentModel contentModel : contentList) {
            contentIds.add(contentModel.getContentId());
        }
        return contentIds;
    }

    public static String getFileUrlByObjectKey(String objectKey) {
        // The object key is appended directly to the host from imageHost, so the key should not
        // start with a slash.
        return String.format(Locale.getDefault(), imageHost() + "%s", objectKey);
    }

    /** The image host, or the bucket under the setting "postcard.server" when it is set. */
    private static String imageHost() {
        // The property is read on every call, so setting it at runtime changes the URLs built
        // after that.
        String server = System.getProperty("postcard.server");
        return server == null ? "http://img1.postcard-app.example/" : server + OssUploader.BUCKET + "/";
    }

    /**
     * Always uses the fixed image host, ignoring the "postcard.server" property that
     * getFileUrlByObjectKey honours. style becomes the type parameter, e.g. "video" or "audio".
     */
    public static String getQreUrlByObjectKey(String objectKey, String style) {
        return "http://www.postcard-app.example/activies/postcard/video?key=" + String.format(Locale.getDefault(), "http://img1.postcard-app.example/%s", objectKey) + "&type=" + style;
    }

    /**
     * Shows the "qr_code" element and hides the "qr_code_memo" and "qr_code_defalut" alternates.
     * imagePath only guards the change: when it is empty, or there is no "qr_code" element,
     * nothing is touched.
     */
    public static void displayQrCode(TFOBookModel editBookModel, String imagePath) {
        TFOBookElementModel qrElement = getElementByName(editBookModel, "qr_code");
        TFOBookElementModel qrMemoElement = getElementByName(editBookModel, "qr_code_memo");
        TFOBookElementModel qrDefalutElement = getElementByName(editBookModel, "qr_code_defalut");

        if (qrElement == null || TextUtils.isEmpty(imagePath)) return;

        qrElement.setElementDeleted(false);
        if (qrMemoElement != null) {
            qrMemoElement.setElementDeleted(true);
        }
        if (qrDefalutElement != null) {
            qrDefalutElement.setElementDeleted(true);
        }
    }

    /**
     * Reverse of displayQrCode. It hides the QR element and shows the alternates, but only when
     * imagePath is empty; a non-empty path leaves the flags as they were.
     */
    public static void noDisplayQrCode(TFOBookModel editBookModel, String imagePath) {
        TFOBookElementModel qrElement = getElementByName(editBookModel, "qr_code");
        TFOBookElementModel qrMemoElement = getElementByName(editBookModel, "qr_code_memo");
        TFOBookElementModel qrDefalutElement = getElementByName(editBookModel, "qr_code_defalut");

        if (qrElement == null || !TextUtils.isEmpty(imagePath)) return;
        qrElement.setElementDeleted(true);

        if (qrMemoElement != null) {
            qrMemoElement.setElementDeleted(false);
        }
        if (qrDefalutElement != null) {
            qrDefalutElement.setElementDeleted(false);
        }
    }

    /**
     * Encodes qreContentId into an 800 by 800 QR image with the play icon drawn on it, written to
     * a new file in the image cache. The display URL then becomes that file's file URI. Each call
     * writes another file, named by the current time in milliseconds.
     */
    public static void displayQrCodeWithPlayBtn(Context context, TFOBookModel editBookModel, String qreContentId) {
        TFOBookElementModel qrElement = getElementByName(editBookModel, "qr_code");
        TFOBookElementModel qrMemoElement = getElementByName(editBookModel, "qr_code_memo");
        TFOBookElementModel qrDefalutElement = getElementByName(editBookModel, "qr_code_defalut");

        if (qrElement == null || TextUtils.isEmpty(qreContentId)) return;

        qrElement.setElementDeleted(false);

        File qrFile = new File(StorageUtil.getImageCacheDir(), System.currentTimeMillis() + ".jpg");
        boolean createQRCode = QrCodeUtil.createQrCode(qreContentId, 800, 800, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_qr_play), qrFile);
        // If generation fails, the QR element is still shown, and its display URL keeps whatever
        // image it had before.
        if (createQRCode) {
            String playBtnQreImage = Uri.fromFile(qrFile).toString();
            qrElement.getImageContentExpand().setImageUrl(playBtnQreImage);
        }

        if (qrMemoElement != null) {
            qrMemoElement.setElementDeleted(true);
        }
        if (qrDefalutElement != null) {
            qrDefalutElement.setElementDeleted(true);
        }
    }

    /**
     * Restores the display URL from the element content, which undoes an image set by
     * displayQrCodeWithPlayBtn. The context argument is not used here.
     */
    public static void displayQrCodeNoPlayBtn(Context context, TFOBookModel editBookModel, String qreContentId) {
        TFOBookElementModel qrElement = getElementByName(editBookModel, "qr_code");
        TFOBookElementModel qrMemoElement = getElementByName(editBookModel, "qr_code_memo");
        TFOBookElementModel qrDefalutElement = getElementByName(editBookModel, "qr_code_defalut");

        if (qrElement == null || TextUtils.isEmpty(qreContentId)) return;

        qrElement.setElementDeleted(false);
        String imagePath = qrElement.getElementContent();
        qrElement.getImageContentExpand().setImageUrl(imagePath);

        if (qrMemoElement != null) {
            qrMemoElement.setElementDeleted(true);
        }
        if (qrDefalutElement != null) {
            qrDefalutElement.setElementDeleted(true);
        }
    }

    /**
     * Sets the element content, image content and display URL to imagePath together. The deleted
     * flags are left alone, so visibility still has to be set with the display helpers.
     */
    public static void changeQrCodeContent(TFOBookModel editBookModel, String imagePath) {
        TFOBookElementModel qrElement = getElementByName(editBookModel, "qr_code");

        if (qrElement != null) {
            qrElement.setElementContent(imagePath);
            TFOBookImageModel imageContentExpand = qrElement.getImageContentExpand();
            imageContentExpand.setImageContent(imagePath);
            imageContentExpand.setImageUrl(imagePath);
        }
    }

    /**
     * Searches the back page only and returns the first match by name, or null. elementName must
     * not be null, since equals is called on it.
     */
    public static TFOBookElementModel getElementByName(TFOBookModel editBookModel, String elementName) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();
        for (TFOBookElementModel element : elements) {
            if (elementName.equals(element.getElementName())) {
                return element;

            }
        }

        return null;
    }

    /**
     * All overloads put the same base extras; the receiving activity must read them under these
     * exact keys. Passing the model as an extra requires TFOBookModel to be Serializable or
     * Parcelable, and a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, which is not
     * set here.
     */
    public static void nextStepIntent(Context context, Class<?> activityClass, String bookId, TFOBookModel bookModel, boolean fromList, boolean againEdit) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        context.startActivity(intent);
    }

    /**
     * Adds the fromCamera flag to the base extras.
     */
    public static void nextStepIntent(Context context, Class<?> activityClass, String bookId, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean fromCamera) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("fromCamera", fromCamera);
        context.startActivity(intent);
    }

    /**
     * Adds an int "type" extra to the base extras.
     */
    public static void nextStepIntent(Context context, Class<?> activityClass, String bookId, TFOBookModel bookModel, boolean fromList, boolean againEdit, int type) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Adds the fromCamera and isReUpload flags.
     */
    public static void nextStepIntent(Context context, Class<?> activityClass, String bookId, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean fromCamera, boolean isReUpload) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("isReUpload", isReUpload);
        context.startActivity(intent);
    }

    /**
     * Carries every flag together with the int "type" extra.
     */
    public static void nextStepIntent(Context context, Class<?> activityClass, String bookId, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean fromCamera, boolean isReUpload, int type) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("isReUpload", isReUpload);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    /**
     * Parses the bundled "book_model.json" asset. If the asset cannot be read, JsonUtils receives
     * an empty string.
     */
    public static TFOBookModel getBookModelFromJson(Context context) {
        String bookmodelJson = getJson(context, "book_model.json");
        return JsonUtils.fromJson(bookmodelJson, TFOBookModel.class);
    }


    /**
     * Parses the bundled "address_code.json" asset into a list of AddressObj.
     */
    public static List<AddressObj> getAddressCodeList(Context context) {
        String addressCodeJson = getJson(context, "address_code.json");
        return JsonUtils.fromJsonList(addressCodeJson, AddressObj.class);
    }

    /**
     * Lines are joined without separators, which keeps valid JSON intact because line breaks in
     * JSON are only whitespace. On any IOException the partial text is cleared, so the caller gets
     * an empty string rather than truncated JSON. The reader uses the platform charset, which is
     * UTF-8 on Android.
     */
    private static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }

        return stringBuilder.toString().trim();
    }

    /**
     * Points the front picture at a local file, taking orientation and size from the file, and
     * moves its offset back to the origin. Rotation, scale and the original URL keep their
     * previous values.
     */
    public static void setupFrontPagePictureByLocalPath(TFOBookModel editBookModel, String tempPath) {
        TFOBookElementModel imageElementModel = getFrontPageElement(editBookModel);
        imageElementModel.setElementContent(tempPath);
        TFOBookImageModel imageContentExpand = imageElementModel.getImageContentExpand();
        imageContentExpand.setImageContent(tempPath);
        imageContentExpand.setImageUrl(tempPath);
        imageContentExpand.setImageOrientation(BitmapTransformUtil.getImageOrientation(tempPath));
        imageContentExpand.setImageWidth(BitmapTransformUtil.getImageWidth(tempPath));
        imageContentExpand.setImageHeight(BitmapTransformUtil.getImageHeight(tempPath));
        imageContentExpand.setImageStartPointY(0);
        imageContentExpand.setImageStartPointX(0);
    }

    /**
     * Unlike setupFrontPagePictureByLocalPath, this also sets the original URL, and it forces
     * rotation 0 and normal orientation instead of reading them from the file.
     */
    public static void setupFrontPagePictureByCameraLocalPath(TFOBookModel editBookModel, String cameraPath) {
        TFOBookElementModel imageElementModel = getFrontPageElement(editBookModel);
        imageElementModel.setElementContent(cameraPath);

        TFOBookImageModel imageContentExpand = imageElementModel.getImageContentExpand();
        imageContentExpand.setImageContent(cameraPath);
        imageContentExpand.setImageUrl(cameraPath);
        imageContentExpand.setImageOriginalUrl(cameraPath);

        imageContentExpand.setImageRotation(0);
        imageContentExpand.setImageOrientation(ExifInterface.ORIENTATION_NORMAL);

        int width = BitmapTransformUtil.getImageWidth(cameraPath);
        imageContentExpand.setImageWidth(width);

        imageContentExpand.setImageHeight(BitmapTransformUtil.getImageHeight(cameraPath));

        // The scale fits the picture's width to the front element's width.
        float scale = imageElementModel.getElementWidth() / width;

        imageContentExpand.setImageScale(scale);
        imageContentExpand.setImageStartPointY(0);
        imageContentExpand.setImageStartPointX(0);
    }

    /**
     * Changes only the element content, image content and display URL. Size, orientation, scale
     * and offsets stay as they were, so they may describe the previous picture.
     */
    public static void setupFrontPagePicturebyUrl(TFOBookModel editBookModel, String imageUrl) {

        TFOBookElementModel imageElementModel = getFrontPageElement(editBookModel);
        imageElementModel.setElementContent(imageUrl);
        TFOBookImageModel imageContentExpand = imageElementModel.getImageContentExpand();
        imageContentExpand.setImageContent(imageUrl);
        imageContentExpand.setImageUrl(imageUrl);

    }

    /**
     * Returns the font family of the first back-page element of type 2, the same type
     * getTextElementList collects, or an empty string when there is none.
     */
    public static String getBookModelFontFamily(TFOBookModel editBookModel) {

        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();

        for (TFOBookElementModel element : elements) {
            if (element.getElementType() == 2) {
                return element.getTextContentExpand().getFontFamily();
            }
        }

        return "";
    }

    /**
     * The template id comes from the back page, which is also the front page in a one-page book.
     */
    public static String getBookModelTemplateId(TFOBookModel editBookModel) {
        return getAfterContentModel(editBookModel).getTemplateId();
    }

    /**
     * Collects back-page elements whose name contains "postcode" and sorts them by name. A name
     * like "postcode10" sorts before "postcode2".
     */
    public static List<TFOBookElementModel> getSenderPostCodeElements(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();

        List<TFOBookElementModel> postcodeElements = new ArrayList<>(6);
        for (TFOBookElementModel element : elements) {
            if (element.getElementName().contains("postcode")) {
                postcodeElements.add(element);
            }
        }

        // Only the filtered copy is sorted, so the model's element order is left unchanged.
        Collections.sort(postcodeElements, (TFOBookElementModel elementA, TFOBookElementModel elementB) -> {
            return elementA.getElementName().compareTo(elementB.getElementName());
        });
        return postcodeElements;
    }

    /**
     * Collects back-page elements whose name contains "seal", sorted by name; "postcode" elements
     * are not included.
     */
    public static List<TFOBookElementModel> getPostCodeElements(TFOBookModel editBookModel) {
        List<TFOBookElementModel> elements = getAfterContentModel(editBookModel).getElementList();

        List<TFOBookElementModel> postcodeElements = new ArrayList<>(6);
        for (TFOBookElementModel element : elements) {
            if (element.getElementName().contains("seal")) {
                postcodeElements.add(element);
            }
        }

        Collections.sort(postcodeElements, (TFOBookElementModel elementA, TFOBookElementModel elementB) -> {
            return elementA.getElementName().compareTo(elementB.getElementName());
        });
        return postcodeElements;
    }

    /**
     * For each incoming element, every content page is searched and the first element there with
     * the same name is updated through setBookElementModel. The break only leaves the innermost
     * loop, so one element can update a match on each page. List entries are not replaced, so
     * references to the model's elements stay valid.
     */
    public static void changeElementsByContentId(TFOBookModel editBookModel, List<TFOBookElementModel> elements) {
        for (TFOBookElementModel elementModel : elements) {
            List<TFOBookContentModel> contentList = editBookModel.getContentList();
            for (TFOBookContentModel contentModel : contentList) {
                List<TFOBookElementModel> elementList = contentModel.getElementList();
                for (TFOBookElementModel bookElementModel : elementList) {

                    if (elementModel.getElementName().equals(bookElementModel.getElementName())) {

                        if (elementModel.getElementName().equals("send_message")) {
                            String contentText = elementModel.getElementContent();
                            if (!TextUtils.isEmpty(contentText) && !contentText.contains("单击进行内容信息编辑"))
                                elementModel.setElementContent(contentText);
                        }
                        if (elementModel.getElementName().equals("seal")) {
                            String contentText = elementModel.getElementContent();
                            if (!TextUtils.isEmpty(contentText) && !contentText.contains("时光流影"))
                                elementModel.setElementContent(contentText);
                        }

                        bookElementModel.setBookElementModel(elementModel);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a new list of the back page's type 2 elements in model order. The elements are the
     * model's own objects, so editing them changes the book.
     */
    public static ArrayList<TFOBookElementModel> getTextElementList(TFOBookModel editBookModel) {

        TFOBookContentModel contentModel = getAfterContentModel(editBookModel);
        List<TFOBookElementModel> elements = contentModel.getElementList();

        ArrayList<TFOBookElementModel> textElements = new ArrayList<>(6);
        for (TFOBookElementModel element : elements) {
            if (element.getElementType() == 2) {
                textElements.add(element);

            }
        }
        return textElements;
    }
}
