/*
 * Eager singleton built on BookApiClient that adds a local query listing the image data held in
 * the cached book model.
 */
package cn.ixbetec.open.model;

import cn.ixbetec.open.api.BookApiClient;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class TFOpenDataProvider extends BookApiClient {
	private static final TFOpenDataProvider ourInstance = new TFOpenDataProvider();

	public static TFOpenDataProvider get() {
		return ourInstance;
	}

	private TFOpenDataProvider() {
	}

	public Observable<List<TFOBookImageModel>> getAllImageInBook(){
		// Deferred, so the scan runs at each subscription against whatever model BookModelCache
		// holds at that moment, not when the Observable is built.
		return Observable.defer(new Func0<Observable<List<TFOBookImageModel>>>() {
			@Override
			public Observable<List<TFOBookImageModel>> call() {
				List<TFOBookImageModel> allImage = new ArrayList<>();
				for (TFOBookContentModel contentModel : BookModelCache.getInstance().getBookModel().getContentList()) {
					for (TFOBookElementModel elementModel : contentModel.getElementList()) {
						// element type 1: image
						if (elementModel.getElementType() == 1
								&& !elementModel.isDeleted()
								&& elementModel.getElementAssist() == 0
								&& elementModel.getImageContentExpand() != null) {
							// Only image elements that are not deleted, not assist elements and
							// that have expanded data are kept. The list is emitted once and is
							// empty when nothing matches.
							allImage.add(elementModel.getImageContentExpand());
						}
					}
				}
				return Observable.just(allImage);
			}
		});
	}
}
