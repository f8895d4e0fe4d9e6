/*
 * Implements IOpenSdkModel by passing each call to the TFOpenDataProvider singleton. Where the
 * interface does not ask for book type, print type or extra edit arguments, it fills them in
 * itself. Each method returns the provider's Observable directly, with no transformer applied.
 */
package cn.ixbetec.postcard.ui.common;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOPublishObj;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.api.bean.response.PrintInfo;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.postcard.base.ApiHolder;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class OpenSdkModel extends ApiHolder implements IOpenSdkModel {

    /**
     * The field is read once when the object is built. It is protected, so subclasses share the
     * same provider.
     */
    protected final TFOpenDataProvider tfOpenDataProvider = TFOpenDataProvider.get();

    @Override
    public Observable<TFOBaseResponse<TFOBookModel>> createPostCard(String bookTitle, String attach, List<TFOPublishObj> publishObjList) {
        return tfOpenDataProvider.createBook(TypeConstant.BOOK_TYPE,bookTitle, attach, publishObjList);
    }

    @Override
    public Observable<TFOBaseResponse<EditPod>> editPod(String bookId, List<TFOBookContentModel> detailList) {
        // The last two editPodV2 arguments are always passed as null.
        return tfOpenDataProvider.editPodV2(bookId, detailList, null, null);
    }

    @Override
    public Observable<TFOBaseResponse<TFOBookModel>> getBook(String bookId) {
        // The query map for getBook. book_type is sent as the literal "110", while createPostCard
        // and printInfo pass TypeConstant.BOOK_TYPE. book_info is set to "1" and rebuild to "0" on
        // every call.
        HashMap<String, String> param = new HashMap<>(3);
        param.put("book_id", bookId);
        param.put("book_type", "110");
        param.put("book_info", "1");
        param.put("rebuild", "0");
        return tfOpenDataProvider.getBook(param);
    }

    @Override
    public Observable<TFOBaseResponse<PrintInfo>> printInfo() {
        // Print info is always requested for TypeConstant.BOOK_TYPE.
        return tfOpenDataProvider.printInfo(TypeConstant.BOOK_TYPE);
    }

    @Override
    public Observable<TFOBaseResponse<EditTextList>> editTextList(List<TFOBookElementModel> elementModels) {
        // The element list goes through unchanged.
        return tfOpenDataProvider.editTextList(elementModels);
    }
}
