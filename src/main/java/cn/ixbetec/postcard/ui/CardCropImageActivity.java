/*
 * Lets the user position and crop one card image inside a uCrop GestureCropImageView at a fixed
 * aspect ratio, then writes the crop geometry back into the element model and moves on to
 * ConfirmCoverActivity. onCreate takes the first element of the first content page of the book
 * model passed in, writes that element's content size and image path into its own intent, and
 * setImageData reads those extras back to configure and load the view. Picking a new picture from
 * the gallery reloads the view and uploads the picture in the background, keeping the returned URL
 * in newImageUrl. clickOK runs makeModify to update the model, then crops and saves the image to
 * outputPath. The two progress dialogs are shared by the load, upload and close paths.
 */
package cn.ixbetec.postcard.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.takephoto.ConfirmCoverActivity;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.model.ImageState;
import com.yalantis.ucrop.util.FileUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class CardCropImageActivity extends BaseActivity {

    public static final String TAG = "CardCropImageActivity";
    /**
     * onActivityResult matches this request code to recognise the result of the gallery chooser
     * started by pickFromGallery.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Passed to clickChangeImage when the gallery opens on its own; that method does not read its
     * argument.
     */
    ImageView ivChangeImage;
    TextView ivOk;
    ImageView ivRotation;
    /**
     * Content width and height of the element, set in processOptions. Their ratio is the target
     * crop ratio, and aspectRatioX also converts between crop-view pixels and element units in
     * move.
     */
    float aspectRatioX;
    float aspectRatioY;
    TFOBookElementModel elementModel;
    /**
     * URL returned by the upload. doOnSubscribe clears it to null and the upload's onNext sets it;
     * clickOK records it only when changeImage is true.
     */
    String newImageUrl;
    /**
     * Pixel size of the picture being edited. It comes from the model at first and from the
     * decoded file bounds after a gallery pick; makeModify writes it into the model.
     */
    float newImageW = 0, newImageH = 0;
    /**
     * pdShowImage covers image loading until onLoadComplete, and pdUpload covers the upload. Both
     * are built in onCreate so the helper methods receive non-null dialogs.
     */
    ProgressDialog pdShowImage, pdUpload;
    /**
     * Becomes true after a successful gallery pick, and decides which URL clickOK hands to
     * makeModify.
     */
    boolean changeImage = false;
    /**
     * fromList, againEdit and isReUpload are read from the launching intent and passed unchanged
     * to BookTransformUtil.nextStepIntent after a successful crop.
     */
    private boolean fromList;
    private boolean againEdit;
    private boolean isReUpload;
    private TFOBookModel bookModel;
    private String bookId;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    /**
     * inputPath is the local file loaded into the view, and outputPath is where cropAndSaveImage
     * writes the result.
     */
    private String inputPath;
    private String outputPath;
    private UCropView mUCropView;
    /**
     * On load completion the view fades to full opacity and the loading dialog is dismissed. On
     * failure an error result is set and the activity closes, so a picture that cannot be decoded
     * never leaves the user on an empty screen.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
            Log.i(TAG, "onRotate: " + currentAngle);
        }

        @Override
        public void onScale(float currentScale) {
            Log.i(TAG, "onScale: " + currentScale);
        }

        @Override
        public void onLoadComplete() {
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            dismissProgressDialog(pdShowImage);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultError(e);
            close();
        }
    };

    /**
     * Builds the launch intent from an element model: its content size as the aspect extras, its
     * image URL as the input, and an output file in the disk cache dir named after the current
     * time plus the input's extension. For example, time 123 and input "x/a.png" give "123.png".
     * An empty URL leaves both paths null, so the activity opens the gallery instead. The activity
     * is started with startActivity, not for a result.
     */
    public static void open4result(Activity activity, TFOBookElementModel elementModel, String bookId) {
        Intent intent = new Intent(activity, CardCropImageActivity.class);
        intent.putExtra("cn.ixbetec.open.AspectRatioX", elementModel.getContentWidth());
        intent.putExtra("cn.ixbetec.open.AspectRatioY", elementModel.getContentHeight());
        String inputUrl = elementModel.getImageContentExpand().getImageUrl(), outputPath = null;
        Log.i("open edit url", "open4result: " + inputUrl);
        if (TextUtils.isEmpty(inputUrl)) {
            inputUrl = null;

        } else {
            // If the URL has no '.', lastIndexOf returns -1 and substring(-1) throws
            // StringIndexOutOfBoundsException.
            File inputFile = new File(ImageUtils.getDiskCacheDir(activity), System.currentTimeMillis() + inputUrl.substring(inputUrl.lastIndexOf(".")));
            outputPath = inputFile.getAbsolutePath();
        }
        intent.putExtra("cn.ixbetec.open.InputUri", inputUrl);
        intent.putExtra("cn.ixbetec.open.OutputUri", outputPath);
        intent.putExtra("element_model", elementModel);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String inputUrl = null, outputPath = null;
        Intent intent = getIntent();
        bookModel = intent.getParcelableExtra("bookModel");
        bookId = intent.getStringExtra("bookId");
        fromList = intent.getBooleanExtra("fromList", false);
        againEdit = intent.getBooleanExtra("againEdit", false);
        isReUpload = getIntent().getBooleanExtra("isReUpload", false);
        // The "bookModel" extra must be present, and its first content page must have at least one
        // element; otherwise this line throws.
        elementModel = bookModel.getContentList().get(0).getElementList().get(0);
        // These extras are written back into the activity's own intent because setImageData and
        // processOptions read only from an intent, and onActivityResult later reuses this same
        // intent.
        intent.putExtra("cn.ixbetec.open.AspectRatioX", elementModel.getContentWidth());
        intent.putExtra("cn.ixbetec.open.AspectRatioY", elementModel.getContentHeight());
        inputUrl = elementModel.getImageContentExpand().getImageUrl();
        Log.i("open edit url", "open4result: " + inputUrl);
        if (TextUtils.isEmpty(inputUrl)) {
            inputUrl = null;

        } else {
            // Unlike open4result, the crop output goes to StorageUtil.getImageDir(), named with
            // the current time plus the input URL's extension.
            File outputFile = new File(StorageUtil.getImageDir(), System.currentTimeMillis() + inputUrl.substring(inputUrl.lastIndexOf(".")));
            outputPath = outputFile.getAbsolutePath();
        }
        intent.putExtra("cn.ixbetec.open.InputUri", inputUrl);
        intent.putExtra("cn.ixbetec.open.OutputUri", outputPath);
        intent.putExtra("element_model", elementModel);

        setContentView(R.layout.activity_card_crop_image);

        mUCropView = (UCropView) findViewById(R.id.ucrop);
        ivRotation = (ImageView) findViewById(R.id.iv_rotation);
        ivOk = (TextView) findViewById(R.id.iv_ok);
        mGestureCropImageView = mUCropView.getCropImageView();
        // Gesture rotation is turned off, so the image turns only in 90 degree steps through
        // clickRotation.
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);

        elementModel = intent.getParcelableExtra("element_model");
        // Starting picture size comes from the model; onActivityResult replaces it with the
        // decoded bounds of a newly picked file.
        newImageW = elementModel.getImageContentExpand().getImageWidth();
        newImageH = elementModel.getImageContentExpand().getImageHeight();

        // Dialogs are not cancelable, so the user cannot dismiss them while loading or uploading
        // is in progress.
        if (pdShowImage == null) {
            pdShowImage = new ProgressDialog(this);
            pdShowImage.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdShowImage.setCancelable(false);
        }
        if (pdUpload == null) {
            pdUpload = new ProgressDialog(this);
            pdUpload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdUpload.setCancelable(false);
        }

        // Runs last because it needs the crop views found above and the extras just written.
        setImageData(intent);
    }

    /**
     * A null argument gets a new local dialog that is shown but not stored in any field, because
     * Java passes the reference by value.
     */
    private void showProgressDialog(ProgressDialog progressDialog, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        // Dismissing first means a dialog that is already showing just gets the new message.
        dismissProgressDialog(progressDialog);
        progressDialog.setMessage(message);
        progressDialog.show();

    }

    /**
     * Null dialogs and dialogs that are not showing are ignored.
     */
    private void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void setImageData(Intent intent) {
        // The input path decides the mode. If it is null, the gallery is opened after a delay and
        // nothing is loaded. If only the output path is null, a fixed temp.jpg in the disk cache
        // is used, so repeated runs overwrite the same file.
        inputPath = intent.getStringExtra("cn.ixbetec.open.InputUri");
        outputPath = intent.getStringExtra("cn.ixbetec.open.OutputUri");
        bookId = intent.getStringExtra("bookId");
        if (inputPath == null) {
            // No input image: open the gallery after a short delay
            Observable.just(true).delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // Runs on the main thread after the 500 ms delay, so the permission request
                    // and chooser start from the UI thread.
                    clickChangeImage(ivChangeImage);
                }
            });
            return;
        } else if (outputPath == null) {
            outputPath = new File(ImageUtils.getDiskCacheDir(this), "temp.jpg").getAbsolutePath();
        }

        // Options and the target aspect ratio are applied before setImageUri, so they are in place
        // when the image is laid out.
        processOptions(intent);
        try {
            // Shown here and dismissed by onLoadComplete, or by close on failure.
            showProgressDialog(pdShowImage, "正在处理图片...");
            // Both paths are wrapped as file URIs. The view decodes the input and reports success
            // or failure through mImageListener.
            mGestureCropImageView.setImageUri(Uri.fromFile(new File(inputPath)), Uri.fromFile(new File(outputPath)));
            Timber.tag("test pd").i("pd == null " + (pdShowImage == null));
        } catch (Exception e) {
            Timber.e(e);
            setResultError(e);
            close();
        }
    }

    protected void setResultSuccess() {
    }

    protected void setResultError(Throwable throwable) {
        // Result code 96 carries the throwable under "cn.ixbetec.open.Error". A Throwable is
        // Serializable, so it fits in an extra.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra("cn.ixbetec.open.Error", throwable));
    }

    /**
     * Applies the crop options from the incoming intent to the {@link GestureCropImageView}
     * and the {@link OverlayView}.
     */
    private void processOptions(Intent intent) {
        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra("cn.ixbetec.open.CompressionFormatName");
        // Bitmap.CompressFormat.valueOf throws IllegalArgumentException for a name that does not
        // match a constant.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("cn.ixbetec.open.MaxBitmapSize",
                0));
        // The defaults below apply unless the launching intent carries these extras: a 10x maximum
        // zoom and a 500 ms wrap-to-bounds animation.
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("cn.ixbetec.open.MaxScaleMultiplier",
                10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra(
                "cn.ixbetec.open.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("cn.ixbetec.open.FreeStyleCrop",
                false));
        // Overlay defaults come from uCrop resources: a dimmed layer, a visible crop frame and a 2
        // by 2 grid, with freestyle cropping and a circular dim off.
        mOverlayView.setDimmedColor(intent.getIntExtra("cn.ixbetec.open.DimmedLayerColor",
                getResources().getColor(R.color.ucrop_color_default_dimmed)));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("cn.ixbetec.open.CircleDimmedLayer",
                false));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra("cn.ixbetec.open.ShowCropFrame",
                true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("cn.ixbetec.open.CropFrameColor",
                getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("cn.ixbetec.open.CropFrameStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra("cn.ixbetec.open.ShowCropGrid",
                true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("cn.ixbetec.open.CropGridRowCount",
                2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("cn.ixbetec.open.CropGridColumnCount",
                2));
        mOverlayView.setCropGridColor(intent.getIntExtra("cn.ixbetec.open.CropGridColor",
                getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("cn.ixbetec.open.CropGridStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        aspectRatioX = intent.getFloatExtra("cn.ixbetec.open.AspectRatioX",
                0.0F);
        aspectRatioY = intent.getFloatExtra("cn.ixbetec.open.AspectRatioY",
                0.0F);

        int aspectRationSelectedByDefault = intent.getIntExtra("cn.ixbetec.open.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("cn.ixbetec.open.AspectRatioOptions");

        // An explicit X and Y ratio wins. For example, content width 148 and height 100 give a
        // target of 1.48. Otherwise a preset from the list at the default index is used, and
        // otherwise 0, which uCrop treats as the image's own ratio.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            mGestureCropImageView.setTargetAspectRatio(
                    aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX() /
                            aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
        } else {
            mGestureCropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("cn.ixbetec.open.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("cn.ixbetec.open.MaxSizeY", 0);

        // The result size is capped only when both maximums are positive.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            // Stops any wrap-to-bounds or zoom animation while the activity is no longer visible.
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    public void clickClose(View view) {
        close();
    }

    public void close() {
        // Both dialogs are dismissed before finish so no dialog window outlives the activity.
        dismissProgressDialog(pdShowImage);
        dismissProgressDialog(pdUpload);
        finish();
    }

    public void clickChangeImage(View view) {
        // RxPermissions emits a Boolean for the request. The raw Action1 receives an Object, hence
        // the instanceof check. A grant opens the chooser; a denial only shows a toast.
        new RxPermissions(this).request(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof Boolean) {
                    boolean granted = (boolean) o;
                    if (granted) {
                        pickFromGallery();
                    } else Toast.makeText(CardCropImageActivity.this, "授权失败，不能打开相册呀", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void clickRotation(View view) {
        rotateByAngle(90);
    }

    /**
     * After the turn, the target ratio is reapplied and the image is animated to cover the crop
     * frame again, so no empty area remains inside it.
     */
    private void rotateByAngle(int angle) {
        mGestureCropImageView.postRotate(angle);
        mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    private void move() {
        // Posted with a 100 ms delay so the overlay's crop rect has been laid out before it is
        // read.
        mGestureCropImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                float offsetX = 0, offsetY = 0;

                // Pixels per element unit, for example a 740 px crop width over a content width of
                // 148 gives 5.
                float scale = mOverlayView.getCropViewRect().width() / aspectRatioX;
                int rotation = elementModel.getImageContentExpand().getFinalRotation() % 360;
                // Brings negative angles into 0 to 359: -90 % 360 is -90, plus 360 is 270.
                rotation = (rotation + 360) % 360;
                switch (rotation) {
                    case 0:
                        break;
                    // Rotating by 90 about the origin moves the image into negative x by its
                    // height, so it is shifted back by the scaled height; 180 and 270 shift both
                    // axes or y in the same way.
                    case 90:
                        offsetX = elementModel.getImageContentExpand().getImageHeight()
                                * scale * elementModel.getImageContentExpand().getImageScale();
                        break;
                    case 180:
                        offsetX = elementModel.getImageContentExpand().getImageWidth()
                                * scale * elementModel.getImageContentExpand().getImageScale();
                        offsetY = elementModel.getImageContentExpand().getImageHeight()
                                * scale * elementModel.getImageContentExpand().getImageScale();

                        break;
                    case 270:
                        offsetY = elementModel.getImageContentExpand().getImageWidth()
                                * scale * elementModel.getImageContentExpand().getImageScale();
                        break;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(elementModel.getImageContentExpand().getFinalRotation());
                matrix.postScale(
                        scale * elementModel.getImageContentExpand().getImageScale()
                        , scale * elementModel.getImageContentExpand().getImageScale());
                matrix.postTranslate(offsetX, offsetY);
                // Start points are stored as zero or negative by makeModify, so their absolute
                // value is used as a leftward and upward shift, measured from the crop rect's top
                // edge.
                matrix
                        .postTranslate(-Math.abs(elementModel.getImageContentExpand().getImageStartPointX() * scale),
                                mOverlayView.getCropViewRect().top - Math.abs(elementModel.getImageContentExpand().getImageStartPointY() * scale));
                mGestureCropImageView.setImageMatrix(matrix);


                mGestureCropImageView.setImageToWrapCropBounds();
            }
        }, 100);
    }

    /**
     * Select image from gallery.
     */
    private void pickFromGallery() {
        // ACTION_GET_CONTENT for any image type, limited to openable items and wrapped in a
        // chooser. The picked URI comes back to onActivityResult under REQUEST_SELECT_PICTURE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "请选择照片"), REQUEST_SELECT_PICTURE);
    }

    public void clickOK(View view) {
        // The model is updated from the view's current state before cropping. While an upload has
        // not yet returned, newImageUrl is null, and that null is what gets recorded.
        if (changeImage) {
            makeModify(newImageUrl);
        } else {
            makeModify(elementModel.getImageContentExpand().getImageUrl());
        }

        Timber.d("outputPath==" + inputPath);
        Timber.d("outputPath==" + outputPath);
        // The output file and its parent directories are created up front. If creation fails, only
        // a toast is shown and the crop is still attempted.
        File file = new File(outputPath);
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                new File(outputPath).createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // Saves the cropped area as JPEG at quality 100 to the output URI given to setImageUri.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {


            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY) {
                // On success the saved crop becomes the element's original image URL before moving
                // to the confirm screen and finishing.
                elementModel.getImageContentExpand().setImageOriginalUrl(outputPath);
                BookTransformUtil.nextStepIntent(activity, ConfirmCoverActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                // On failure the user sees a toast and the activity stays open, so they can try
                // again.
                Toast.makeText(CardCropImageActivity.this, "图片剪裁失败", Toast.LENGTH_SHORT).show();
                Timber.e(t);

            }
        });

    }

    /**
     * Converts the on-screen crop into element data: the start point in image pixels, a scale
     * relative to the element's content width, and the rotation and EXIF orientation. Both rects
     * are in view pixels.
     */
    public void makeModify(String imageUrl) {

        // The image's bounds on screen: the picture's own size through the view's matrix.
        RectF imageRect = new RectF(mGestureCropImageView.getDrawable().getBounds());
        mGestureCropImageView.getImageMatrix().mapRect(imageRect);
        ImageState imageState = new ImageState(mOverlayView.getCropViewRect(), imageRect,
                mGestureCropImageView.getCurrentScale(), mGestureCropImageView.getCurrentAngle());
        Log.i(TAG, "makeModify: imageState = " + imageState.toString());
        RectF cropRect = imageState.getCropRect();
        RectF currentRect = imageState.getCurrentImageRect();
        // The offset between crop and image edges is divided by the view scale to get image
        // pixels. For example, crop left 100, image left 40 and scale 2 give 30. The value is
        // clamped at 0 when the image edge lies inside the crop.
        float startY = Math.max(Math.round(cropRect.top - currentRect.top) / imageState.getCurrentScale(), 0);
        float startX = Math.max(Math.round(cropRect.left - currentRect.left) / imageState.getCurrentScale(), 0);
        float height = Math.round(cropRect.height());
        float width = Math.round(cropRect.width());
        int currentAngle = Math.round(imageState.getCurrentAngle());
        currentAngle = currentAngle % 360;
        // Maps a negative angle into 0 to 359, for example -90 becomes 270.
        if (currentAngle < 0) {
            currentAngle = currentAngle % 360;
            currentAngle = (360 + currentAngle) % 360;
        }
        int imageOrientation = mGestureCropImageView.getExifInfo().getExifOrientation();
        String outputPath = mGestureCropImageView.getImageOutputPath();
        // Crop pixels per element unit: a 740 px crop over width 148 gives rate 5, and a view
        // scale of 2 then gives a stored scale of 0.4.
        float rate = cropRect.width() / elementModel.getContentWidth();
        float scale = imageState.getCurrentScale() / rate;

        elementModel.setElementContent(imageUrl);
        // this.outputPath is the field, the file clickOK saves the crop to, not the local of the
        // same name above.
        elementModel.getImageContentExpand().setImageOriginalUrl(this.outputPath);
        elementModel.getImageContentExpand().setImageUrl(imageUrl);
        elementModel.getImageContentExpand().setImageScale(scale);
        elementModel.getImageContentExpand().setImageWidth(newImageW);
        elementModel.getImageContentExpand().setImageHeight(newImageH);
        // Because startX is clamped to at least 0, the stored value is 0 or negative: 30 px with
        // scale 0.4 becomes -12.
        elementModel.getImageContentExpand().setImageStartPointX(startX <= 0 ? startX * scale : startX * -1 * scale);
        elementModel.getImageContentExpand().setImageStartPointY(startY <= 0 ? startY * scale : startY * -1 * scale);
        elementModel.getImageContentExpand().setImageRotation(currentAngle);
        elementModel.getImageContentExpand().setImageOrientation(imageOrientation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_PICTURE) {
            // A picked image replaces the input path in the activity's own intent, reusing the
            // current output path, and is loaded at once. Its bounds are then decoded without
            // loading pixels to get the new size, and the upload starts.
            if (resultCode == RESULT_OK) {
                changeImage = true;
                Intent intent = getIntent();
                intent.putExtra("cn.ixbetec.open.InputUri", FileUtils.getPath(this, data.getData()));
                intent.putExtra("cn.ixbetec.open.OutputUri", outputPath);
                setImageData(intent);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
                // outHeight.
                BitmapFactory.decodeFile(FileUtils.getPath(this, data.getData()), options);
                newImageW = options.outWidth;
                newImageH = options.outHeight;
                doUpload(data.getData());
            } else if (getIntent().getStringExtra("cn.ixbetec.open.InputUri") == null) {
                close();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    public void doUpload(Uri uri) {

        Log.i(TAG, "doUpload: 111111 " + " start");
        // The upload runs on the io scheduler through ImageUtils.uploadImage, and results come
        // back on the main thread.
        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Uri, Observable<String>>() {
                    @Override
                    public Observable<String> call(Uri uri) {
                        return ImageUtils.uploadImage(getApplicationContext(), uri);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so it runs on the calling main
                        // thread. The dialog shows and newImageUrl is cleared before the upload
                        // begins.
                        showProgressDialog(pdUpload, "正在上传");
                        newImageUrl = null;
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on both completion and error, so the upload dialog is always
                        // dismissed.
                        dismissProgressDialog(pdUpload);
                    }
                })
                .subscribe(new Action1<String>() {
                       @Override
                       public void call(String s) {
                           Log.i(TAG, "doUpload: 111111 " + " 222222  end" + s);
                           newImageUrl = s;
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           // A failed upload sets an error result and ends the activity.
                           Toast.makeText(CardCropImageActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                           Log.e(TAG, "call: ", throwable);
                           setResultError(throwable);
                           close();
                       }
                   }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers finishes that do not go through close.
        dismissProgressDialog(pdShowImage);
        dismissProgressDialog(pdUpload);
    }
}
