/*
 * Lets the user pick an image filter for the first element's image of a book model and preview it.
 * On completion it either saves the filtered bitmaps locally and moves to the font editor, or,
 * when re-uploading, uploads the images through OssUploader and submits the edited content before
 * opening the card preview. onCreate reads the book and image model from the intent, asks the
 * presenter for filter transformations and schedules the first unfiltered display; each pick from
 * the list then redraws the photo through displayIvPhoto. The complete button branches on whether
 * a filter is chosen: with one, Glide renders the filtered image into ivRawFile, whose ready
 * callback runs uploadFilterFile, then judgeIsReUpload and possibly reqEditImag. The selected
 * filter, both EXIF orientations and bookModel are fields shared by these callbacks.
 */
package cn.ixbetec.postcard.ui.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.BitmapSaver;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.oss.OssUploader;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.adapter.ImageFilterAdapter;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateFontActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * Acts as the presenter's FilterView: the filter list arrives through setupFilterTransTypes, and
 * loading state through showLoading and hideLoading.
 */
public class ImageFilterActivity extends MVPBaseActivity<FilterPresenter> implements FilterPresenter.FilterView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;

    /**
     * Shows the photo with the currently picked filter, or with none; its bitmap is saved as the
     * "_origin" file in uploadFilterFile.
     */
    @Bind(R.id.iv_filter_photo)
    ImageView ivScissorFile;
    @Bind(R.id.rv_filter)
    RecyclerView rvFilter;
    /**
     * Receives imageContent with the picked filter applied when complete is pressed; its bitmap
     * becomes the book image file, and it is hidden once saving succeeds.
     */
    @Bind(R.id.iv_orig)
    ImageView ivRawFile;

    private String bookId;
    private boolean fromList;
    private boolean againEdit;
    private boolean isReUpload;
    private TFOBookModel bookModel;
    /**
     * Null until a list item is picked; while null, the complete button skips the filter-save path
     * entirely.
     */
    private Transformation selectFilterType;
    private TFOBookImageModel bookImageModel;
    /**
     * A parsed link when the original URL starts with "http", otherwise a file URI; used for every
     * preview load and handed to the adapter.
     */
    private Uri scissorFilePathObj;//裁剪后的图片URL

    /**
     * Keys returned by the two uploads in the no-filter re-upload path, the cropped image's key
     * first, then the original's.
     */
    private String mOssImageKey = ""; //上传后的裁剪图
    private String mOssOriginImageKey = ""; //上传后的原图
    /**
     * Keys from judgeIsReUpload: mOssOriginFilePath is filled by the first upload, mOssFilePath by
     * the second.
     */
    private String mOssFilePath = "";
    private String mOssOriginFilePath = "";
    private boolean mIsReUpload = false;

    OpenSdkModel openSdkModel;

    private MyHandler myHandler;


    @Override
    protected FilterPresenter createPresenter() {
        return new FilterPresenter(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_filter);
        // The @Bind fields are null until this runs, so no view may be touched before it.
        ButterKnife.bind(this);
        openSdkModel = new OpenSdkModel();
        ivComplete.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("滤镜");


        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        fromList = intent.getBooleanExtra("fromList", false);
        againEdit = intent.getBooleanExtra("againEdit", false);
        bookModel = intent.getParcelableExtra("bookModel");
        isReUpload = intent.getBooleanExtra("isReUpload", false);

        //获取当前裁剪图片信息
        bookImageModel = bookModel.getContentList()
                .get(0).getElementList().get(0).getImageContentExpand();
        final String imageContent = bookImageModel.getImageContent();
        final String imageOriginalUrl = bookImageModel.getImageOriginalUrl();
        // 判断当前如果是从OSS中下载的数据，则path为链接，否则为SD卡路径
        if (imageOriginalUrl.startsWith("http")) {
            scissorFilePathObj = Uri.parse(imageOriginalUrl);
        } else {
            scissorFilePathObj = Uri.fromFile(new File(imageOriginalUrl));
            try {
                // The orientation is read from the imageContent path, although the preview URI is
                // built from imageOriginalUrl. An IOException is only logged and leaves the value
                // unchanged.
                ExifInterface exif = new ExifInterface(imageContent);
                orientationScissor = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //获取滤镜图和文字
        presenter.getFilterTransTypes(activity);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts as the string so Glide loads a link directly; a local path is swapped for
                // a File below.
                Object glideUrl = imageContent;
                if (selectFilterType != null) {
                    showProgressDialog();
                    if (!imageContent.startsWith("http")) {
                        glideUrl = new File(imageContent);
                        try {
                            ExifInterface exif = new ExifInterface(imageContent);
                            orientationRaw = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    showProgressDialog("图片正在上传中，请稍候...");

                    // Loads into ivRawFile rather than the visible preview. super.onResourceReady
                    // runs first so the drawable is already set when uploadFilterFile reads it
                    // back.
                    Glide.with(activity).load(glideUrl)
                            .bitmapTransform(selectFilterType).into(new GlideDrawableImageViewTarget(ivRawFile) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            uploadFilterFile();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Timber.e(e);
                            // A load failure only closes the dialog; nothing is saved or uploaded
                            // and the user stays on this screen.
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // No filter picked: a re-upload either reuses existing links or uploads the
                    // unfiltered files; otherwise the model moves on unchanged.
                    if (isReUpload) {
                        // An "http" image is already stored remotely, so the preview opens at once
                        // with no upload and no progress dialog.
                        if (imageContent.startsWith("http"))
                            PreviewCardActivity.start(activity, bookId, "", bookModel, fromList, againEdit, 0, true);
                        else {
                            showProgressDialog("图片正在上传中，请稍候...");
                            final OssUploader ossManager = OssUploader.getInstance(ImageFilterActivity.this);
                            // flatMap runs the uploads one after the other: imageContent first,
                            // whose key is kept in mOssImageKey, then imageOriginalUrl, whose key
                            // reaches the subscriber.
                            ossManager.upload(imageContent)
                                    .flatMap(new Func1<String, Observable<String>>() {
                                        @Override
                                        public Observable<String> call(String s) {
                                            mOssImageKey = s;
                                            return ossManager.upload(imageOriginalUrl);
                                        }
                                    })
                                    .compose(SchedulerTransformers.<String>ioTransformer())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String originImg) {
                                            mOssOriginImageKey = originImg;
                                            // 提交修改后的数据
                                            reqEditImag(bookModel, mOssImageKey, mOssOriginImageKey);
                                        }
                                    }, uploadFailed);
                        }
                    } else {
                        //跳转到字体选择界面
                        BookTransformUtil.nextStepIntent(activity, EditTemplateFontActivity.class, bookId, bookModel, fromList, againEdit);
                    }
                }
            }
        });
        //布局加载完成后再展示图片
        myHandler = new MyHandler(this);
        // Message 1 is handled 500 ms later by MyHandler, which calls displayIvPhoto(null) once
        // the layout has had time to load.
        myHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Turns the two object keys into file URLs. The cropped URL goes into the element content,
     * imageUrl and imageContent; the original URL goes into imageOriginalUrl. The whole content
     * list is then submitted, and the preview opened only when the response reports success; a
     * failed or refused request closes the progress dialog and says so.
     */
    private void reqEditImag(TFOBookModel bookModel, String ossImageKey, String ossOriginImageKey) {
        TFOBookElementModel frontPageElement = BookTransformUtil.getFrontPageElement(bookModel);
        TFOBookImageModel imageContentExpand = frontPageElement.getImageContentExpand();

        String httpImage = BookTransformUtil.getFileUrlByObjectKey(ossImageKey);
        String httpOriginImage = BookTransformUtil.getFileUrlByObjectKey(ossOriginImageKey);

        frontPageElement.setElementContent(httpImage);

        imageContentExpand.setImageUrl(httpImage);
        imageContentExpand.setImageContent(httpImage);
        imageContentExpand.setImageOriginalUrl(httpOriginImage);

        // When the book has a media URL, the qr_code element's imageUrl is set to that element's
        // own content before submitting.
        String mediaUrl = BookTransformUtil.getMediaUrl(bookModel);
        if (!TextUtils.isEmpty(mediaUrl)) {
            TFOBookElementModel qrCodeElement = BookTransformUtil.getElementByName(bookModel, "qr_code");
            String elementContent = qrCodeElement.getElementContent();
            qrCodeElement.getImageContentExpand().setImageUrl(elementContent);
        }

        // The whole content list is sent, so every model change made above goes out in one
        // request; request errors share the uploadFailed toast.
        addSubscription(openSdkModel.editPod(bookModel.getBookId(), bookModel.getContentList())
                .compose(SchedulerTransformers.<TFOBaseResponse<EditPod>>ioTransformer())
                .subscribe(new Action1<TFOBaseResponse<EditPod>>() {
                    @Override
                    public void call(TFOBaseResponse<EditPod> response) {
                        dismissProgressDialog();
                        if (response.success()) {
                            PreviewCardActivity.start(activity, bookId, "", bookModel,
                                    fromList, againEdit, 0, true);
                        } else {
                            showToast(response.getInfo());
                        }
                    }
                }, uploadFailed));
    }

    /** A failed upload or save closes the progress dialog and says so. */
    private final Action1<Throwable> uploadFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            dismissProgressDialog();
            showToast("图片上传失败");
        }
    };

    /**
     * EXIF orientation of imageContent, read when complete is pressed for a local file.
     * saveCurrentBitmap rotates both bitmaps by it, and it is written into the book image file's
     * EXIF.
     */
    private int orientationRaw;
    /**
     * EXIF orientation read in onCreate for a local image, later written into the "_origin" file's
     * EXIF; it stays 0 for links or failed reads.
     */
    private int orientationScissor;

    /**
     * Maps EXIF orientation to degrees: ROTATE_90 gives -90, ROTATE_180 gives 180, ROTATE_270
     * gives 90, and any other value gives 0.
     */
    private static Bitmap rotateImage(Bitmap img, int orientation) {
        int degree = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = -90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 90;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new filtered bitmap through the matrix. For example, a 400x300 bitmap with
        // ROTATE_90 is turned by -90 degrees and comes back 300x400.
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return img;
    }


    /**
     * Saves both views' bitmaps as JPEG files, tags their EXIF orientation, points the image model
     * at the local files and then hands over to judgeIsReUpload.
     */
    private void uploadFilterFile() {
        // Both names use the current millis, T_origin.jpg and T.jpg; the suffix keeps them apart
        // even when both calls read the same T.
        final File originalImageFile = new File(StorageUtil.getImageDir(), System.currentTimeMillis() + "_origin.jpg");
        final File bookImageFile = new File(StorageUtil.getImageDir(), System.currentTimeMillis() + ".jpg");

        // saveCurrentBitmap runs for both views while this chain is built, not on subscription.
        // concatWith then emits the preview file's path before the raw file's.
        addSubscription(saveCurrentBitmap(ivScissorFile, originalImageFile)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(s);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (exif != null) {
                            // The EXIF tag is written into the file just saved. Any IOException is
                            // only logged and the path is still returned, so one bad tag does not
                            // stop the chain.
                            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientationScissor));
                            try {
                                exif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return s;
                    }
                })
                .concatWith(saveCurrentBitmap(ivRawFile, bookImageFile)
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                try {
                                    ExifInterface exif = new ExifInterface(s);
                                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientationRaw));
                                    exif.saveAttributes();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return s;
                            }
                        }))
                .last()
                .compose(SchedulerTransformers.<String>ioTransformer())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // 更新后的图都放在IMAGECONTENT中
                        final String bookImagePath = bookImageFile.getAbsolutePath();

                        TFOBookElementModel frontPageElement = BookTransformUtil.getFrontPageElement(bookModel);
                        frontPageElement.setElementContent(bookImagePath);

                        bookImageModel.setImageContent(bookImagePath);
                        bookImageModel.setImageUrl(bookImagePath);
                        bookImageModel.setImageOriginalUrl(originalImageFile.getAbsolutePath());

                        // ivRawFile is hidden so only the preview stays on screen after saving.
                        ivRawFile.setVisibility(View.INVISIBLE);

                        judgeIsReUpload();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog closes and both files are only marked for deletion
                        // when the JVM exits, so they remain on disk until then.
                        dismissProgressDialog();
                        bookImageFile.deleteOnExit();
                        originalImageFile.deleteOnExit();
                    }
                })
        );
    }

    /**
     * 判断是否当前状态，进行上传处理
     */
    public void judgeIsReUpload() {
        // Re-upload: uploads the local original path first, then the element content, via flatMap.
        // reqEditImag then receives the content key first and the original key second.
        if (isReUpload) {
            final TFOBookElementModel tempBookElementModel = BookTransformUtil.getFrontPageElement(bookModel);
            TFOBookImageModel tempBookImageModel = tempBookElementModel.getImageContentExpand();
            final OssUploader ossManager = OssUploader.getInstance(this);
            ossManager.upload(tempBookImageModel.getImageOriginalUrl())
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String s) {
                            mOssOriginFilePath = s;
                            return ossManager.upload(tempBookElementModel.getElementContent());
                        }
                    })
                    .compose(SchedulerTransformers.<String>ioTransformer())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            mOssFilePath = s;
                            reqEditImag(bookModel, mOssFilePath, mOssOriginFilePath);
                        }
                    }, uploadFailed);
        } else {
            // Without re-upload, the progress dialog opened on complete is closed here before the
            // font editor opens.
            dismissProgressDialog();
            //跳转到字体选择界面
            BookTransformUtil.nextStepIntent(activity, EditTemplateFontActivity.class, bookId, bookModel, fromList, againEdit);
        }
    }

    /**
     * Opens the progress dialog, which MyHandler closes 500 ms after the image is ready (message
     * 2). A load that never becomes ready leaves it open.
     */
    private void displayIvPhoto(Transformation selectFilterType) {
        showProgressDialog();
        if (selectFilterType != null) {
            // With a filter, Glide's normal caching applies, so picking the same filter again can
            // reuse the cached result.
            Glide.with(activity).load(scissorFilePathObj)
                    .bitmapTransform(selectFilterType)
                    .into(new GlideDrawableImageViewTarget(ivScissorFile) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    myHandler.sendEmptyMessageDelayed(2, 500);

                }
            });
        } else {//原图、不用滤镜
            // With no filter, memory and disk caches are skipped, so the unfiltered image is read
            // again from its source each time.
            Glide.with(activity).load(scissorFilePathObj)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new GlideDrawableImageViewTarget(ivScissorFile) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    myHandler.sendEmptyMessageDelayed(2, 500);
                }
            });
        }
    }

    /**
     * Takes the bitmap from either a plain BitmapDrawable or a GlideBitmapDrawable, rotates it by
     * orientationRaw and saves it as JPEG at quality 100. The later map steps read each emitted
     * value as the saved file's path.
     */
    private Observable<String> saveCurrentBitmap(ImageView imageView, File file) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        }

        // BitmapSaver.save is called as soon as this method runs, so the view's current drawable
        // is captured at that moment rather than on subscription.
        return Observable.from(BitmapSaver.save(rotateImage(bitmap, orientationRaw)
                , Bitmap.CompressFormat.JPEG, 100, file));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setupFilterTransTypes(List<Transformation> filterTransList, final List<String> filterDescList) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The filter choices are listed vertically.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFilter.setLayoutManager(layoutManager);
        ImageFilterAdapter imageFilterAdapter = new ImageFilterAdapter(filterTransList, filterDescList, scissorFilePathObj);
        rvFilter.setAdapter(imageFilterAdapter);
        imageFilterAdapter.setOnItemOnClickListener(new ItemClickListener() {
            @Override
            public void onClickItem(View v, Object data) {
                // The adapter's item data is cast to a Transformation, so list items must carry
                // one of the transformations passed in.
                selectFilterType = (Transformation) data;
                displayIvPhoto(selectFilterType);
            }
        });
    }

    @Override
    public void reformatSuccess(String s) {

    }

    @Override
    public void createSuccess(String s) {

    }

    /**
     * Rotates only the four header controls. A rotation of 0 or 180 turns them -90 degrees, 90
     * leaves them at 0, 270 turns them 180, and any other value gives 0.
     */
    @Override
    protected void onScreenRotation(int rotation) {
        super.onScreenRotation(rotation);
        int degree = 0;
        switch (rotation) {
            case 0:
            case 180:
                degree = -90;
                break;
            case 90:
                degree = 0;
                break;
            case 270:
                degree = 180;
                break;
        }
        ViewCompat.setRotation(ivComplete, degree);
        ViewCompat.setRotation(ivBack, degree);
        ViewCompat.setRotation(tvComplete, degree);
        ViewCompat.setRotation(tvHeaderTitle, degree);
    }

    /**
     * Holds the activity weakly, so a delayed message does not keep a finished screen alive.
     * Message 1 shows the unfiltered photo and message 2 closes the progress dialog.
     */
    private static class MyHandler extends Handler {
        WeakReference<ImageFilterActivity> mWeakReference;

        public MyHandler(ImageFilterActivity activity) {
            mWeakReference = new WeakReference<ImageFilterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ImageFilterActivity activity = mWeakReference.get();
            // A cleared reference means the activity is gone, and the message is dropped without
            // effect.
            if (activity != null) {
                if (msg.what == 1) {
                    activity.displayIvPhoto(null);
                } else if (msg.what == 2) {
                    activity.dismissProgressDialog();
                }
            }
        }
    }
}
