/*
 * Takes an image element from its Intent and fetches the picture: http urls are downloaded to the
 * disk cache, and anything else is parsed as a Uri. It hands the picture to uCrop at the element's
 * aspect ratio. When uCrop returns, the crop file is uploaded and the element's image model is
 * rewritten to show the uploaded url, with the crop's size and a reset placement. Each failure
 * shows its message in a toast and finishes; addSubscription ties all Rx work to the activity's
 * lifetime.
 */
package cn.ixbetec.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.ui.base.TFOBaseAppCompatActivity;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Crops the picture of an image element to the element's shape (uCrop), uploads the crop and
 * returns the element showing it, with "element_model" and "content_id".
 */
public class CropImageActivity extends TFOBaseAppCompatActivity {

    /**
     * The element read from the Intent; onActivityResult changes it in place and returns it as the
     * result.
     */
    private TFOBookElementModel elementModel;
    /**
     * The crop's destination, chosen in onCreate; its pixel bounds are read again after the
     * upload.
     */
    private File output;

    public static void open4result(Activity activity, int requestCode, TFOBookElementModel elementModel, String contentId) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("element_model", elementModel);
        intent.putExtra("content_id", contentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        elementModel = getIntent().getParcelableExtra("element_model");
        TFOBookImageModel image = elementModel.getImageContentExpand();
        // The original url is used when it is set; otherwise the displayed url is used.
        String url = image.getImageOriginalUrl() != null ? image.getImageOriginalUrl() : image.getImageUrl();
        // A timestamp name gives each crop its own file in the cache directory.
        output = new File(ImageUtils.getDiskCacheDir(this), System.currentTimeMillis() + ".jpg");
        // Remote urls are downloaded first so uCrop receives a file Uri. The aspect ratio follows
        // the element's content size: content 300 by 200 gives a 3:2 crop frame.
        addSubscription((url.startsWith("http") ? ImageUtils.downloadImage(this, url).map(Uri::fromFile) : rx.Observable.just(Uri.parse(url)))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(source -> UCrop.of(source, Uri.fromFile(output))
                        .withAspectRatio(elementModel.getContentWidth(), elementModel.getContentHeight())
                        .start(this), this::fail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the crop is cancelled or the result belongs to another request, the activity finishes
        // without setting a result, so the caller receives RESULT_CANCELED.
        if (requestCode != UCrop.REQUEST_CROP || resultCode != RESULT_OK) {
            finish();
            return;
        }
        addSubscription(ImageUtils.uploadImage(getApplicationContext(), UCrop.getOutput(data))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(url -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the crop's pixel size without loading the bitmap
                    // into memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(output.getAbsolutePath(), options);
                    TFOBookImageModel image = elementModel.getImageContentExpand();
                    // The local crop file becomes the original url, and the uploaded url becomes
                    // both the displayed url and the content.
                    image.setImageOriginalUrl(output.getAbsolutePath());
                    image.setImageUrl(url);
                    image.setImageContent(url);
                    image.setImageWidth(options.outWidth);
                    image.setImageHeight(options.outHeight);
                    // The crop already matches the element's frame, so offset, rotation and EXIF
                    // orientation are reset to neutral.
                    image.setImageStartPointX(0);
                    image.setImageStartPointY(0);
                    image.setImageRotation(0);
                    image.setImageOrientation(ExifInterface.ORIENTATION_NORMAL);
                    image.setImageScale(elementModel.getContentWidth() / options.outWidth);
                    elementModel.setElementContent(url);
                    Intent result = new Intent();
                    result.putExtra("element_model", elementModel);
                    // The content id is returned unchanged so the caller can match the result to
                    // its content.
                    result.putExtra("content_id", getIntent().getStringExtra("content_id"));
                    setResult(RESULT_OK, result);
                    finish();
                }, this::fail));
    }

    /**
     * Shared error path: shows the throwable's message briefly and closes the activity without
     * setting a result.
     */
    private void fail(Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }
}
