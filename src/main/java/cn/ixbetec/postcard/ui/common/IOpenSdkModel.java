/*
 * Declares the book operations made through the open SDK: creating a postcard book from publish
 * objects, editing its pages, fetching a book, reading print info and editing element text. Each
 * returns an RxJava Observable wrapping a TFOBaseResponse, so callers get results by subscribing.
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

import java.util.List;

import rx.Observable;

public interface IOpenSdkModel {
    /**
     * attach travels with the book as given; its format is not checked here.
     */
    Observable<TFOBaseResponse<TFOBookModel>> createPostCard(String bookTitle, String attach, List<TFOPublishObj> publishObjList);

    Observable<TFOBaseResponse<EditPod>> editPod(String bookId, List<TFOBookContentModel> detailList);

    Observable<TFOBaseResponse<TFOBookModel>> getBook(String bookId);

    Observable<TFOBaseResponse<PrintInfo>> printInfo();

    Observable<TFOBaseResponse<EditTextList>> editTextList(List<TFOBookElementModel> elementList);
}
