/*
 * Static helpers over KeyValueStore that hold sign-in and app settings and read the title and
 * author off a book's cover. Authorization values live both in TFOConstant fields and in the
 * store. saveAuthorizeInfo and clearAuthorizeInfo update both places together, and the getters
 * read the field first and go to the store only when the field is empty. getCoverModel finds the
 * main cover, which is the input that getDefaultTitle and getDefaultAuthor expect.
 */
package cn.ixbetec.open.model;

import android.text.TextUtils;

import cn.ixbetec.open.TFOpenConfig;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.response.Authorize;
import cn.ixbetec.open.bridge.KeyValueStore;
import cn.ixbetec.open.constant.TFOConstant;

import com.google.gson.Gson;

public class TFOFastData extends KeyValueStore {

	public static final String KEY_TOKEN = "KEY_TOKEN";
	public static final String KEY_UNIONID = "KEY_UNIONID";
	public static final String KEY_EXPIRES_IN = "KEY_EXPIRES_IN";
	public static final String KEY_APP_INFO_ID = "APP_INFO_ID";
	public static final String KEY_APP_INFO_SECRET = "APP_INFO_SECRET";
	public static final String KEY_APP_INFO_USER = "APP_INFO_USER";

	public TFOFastData() {
	}

	public static void saveAuthorizeInfo(Authorize authorize){
		TFOConstant.ACCESS_TOKEN = authorize.getAccessToken();
		TFOConstant.UNIONID = authorize.getUnionId();
		TFOConstant.EXPIRES_IN = authorize.getExpiresIn();

		// The stored values are read from the fields just set, so memory and store end up holding
		// the same values.
		putString(KEY_TOKEN, TFOConstant.ACCESS_TOKEN);
		putString(KEY_UNIONID, TFOConstant.UNIONID);
		putLong(KEY_EXPIRES_IN, TFOConstant.EXPIRES_IN);
	}

	public static void clearAuthorizeInfo(){
		// Fields become empty and zero, so getToken and getUnionid fall through to the store,
		// where the keys are removed, and both then return null.
		TFOConstant.ACCESS_TOKEN = "";
		TFOConstant.UNIONID = "";
		TFOConstant.EXPIRES_IN = 0;

		remove(KEY_TOKEN);
		remove(KEY_UNIONID);
		remove(KEY_EXPIRES_IN);
	}

	public static void saveAppInfo(TFOpenConfig config){
		putString(KEY_APP_INFO_ID, config.getAppId());
		putString(KEY_APP_INFO_SECRET, config.getSecret());
		// The user object is kept as a JSON string under its own key.
		putString(KEY_APP_INFO_USER, new Gson().toJson(config.getUser()));
	}

	public static String getToken(){
		// A null or empty field falls back to the stored token, and the result is null when
		// neither holds one.
		return TextUtils.isEmpty(TFOConstant.ACCESS_TOKEN)?getString(KEY_TOKEN, null):TFOConstant.ACCESS_TOKEN;
	}

	public static String getUnionid(){
		return TextUtils.isEmpty(TFOConstant.UNIONID)?getString(KEY_UNIONID, null):TFOConstant.UNIONID;
	}

	public static TFOBookContentModel getCoverModel(TFOBookModel bookModel){
		TFOBookContentModel mainCoverModel = null;
		if (bookModel != null){
			// Returns the first content of type COVER_1 in list order, or null when the model is
			// null or has no such content.
			for (TFOBookContentModel contentModel : bookModel.getContentList()) {
				if (contentModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_COVER_1){
					mainCoverModel = contentModel;
					break;
				}
			}
		}
		return mainCoverModel;
	}

	public static String getDefaultTitle(TFOBookContentModel cover1Model){
		if(cover1Model == null){
			return null;
		}

		// Contents of any other type return null without scanning their elements.
		if (cover1Model.getContentType() == TFOBookContentModel.CONTENT_TYPE_COVER_1){
			for(TFOBookElementModel elementModel:cover1Model.getElementList()){
				// element type 2 with flag 1 holds the title
				if(elementModel.getElementType() == 2 && elementModel.getElementFlag() == 1){
					return elementModel.getElementContent();
				}
			}
		}
		return null;
	}

	public static String getDefaultAuthor(TFOBookContentModel cover1Model){
		if(cover1Model == null){
			return null;
		}

		if (cover1Model.getContentType() == TFOBookContentModel.CONTENT_TYPE_COVER_1){
			for(TFOBookElementModel elementModel:cover1Model.getElementList()){
				// element type 2 with flag 2 holds the author
				if(elementModel.getElementType() == 2 && elementModel.getElementFlag() == 2){
					return elementModel.getElementContent();
				}
			}
		}
		return null;
	}
}
