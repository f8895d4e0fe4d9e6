/*
 * start puts the book model into the intent, and onStartCommand reads it back to find the
 * front-page element. Two uploads run in a chain. The element content is uploaded first, and its
 * key is stored from inside flatMap. Only then is the image's original uploaded, and that key is
 * stored in onNext. An error or completion stops the service for that start id.
 */
package cn.ixbetec.postcard.support.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.oss.OssUploader;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;

import rx.schedulers.Schedulers;

/**
 * Uploads a new card's cover in the background, the picture and then its original, and leaves
 * their object keys in UserPrefs for the card preview to put into the book.
 */
public class OssImageUploadService extends Service {

    /**
     * The model travels as a Parcelable under "bookModel", the key onStartCommand reads.
     */
    public static void start(Context context, TFOBookModel bookModel) {
        Intent intent = new Intent(context, OssImageUploadService.class);
        intent.putExtra("bookModel", bookModel);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        TFOBookModel bookModel = intent.getParcelableExtra("bookModel");
        // The image is captured before the chain starts so the flatMap lambda can reach the
        // original url.
        final TFOBookImageModel image = BookTransformUtil.getFrontPageElement(bookModel).getImageContentExpand();
        final OssUploader uploader = OssUploader.getInstance(this);
        // If the first upload fails, flatMap never runs. Neither key is stored, and the error
        // handler just stops the service.
        uploader.upload(BookTransformUtil.getFrontPageElement(bookModel).getElementContent())
                .flatMap(key -> {
                    UserPrefs.setOssImageUrl(key);
                    return uploader.upload(image.getImageOriginalUrl());
                })
                .subscribeOn(Schedulers.io())
                .subscribe(UserPrefs::setOriginalImageUrl, e -> stopSelf(startId), () -> stopSelf(startId));
        // If the process is killed, the system does not restart the service to redo the upload.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
