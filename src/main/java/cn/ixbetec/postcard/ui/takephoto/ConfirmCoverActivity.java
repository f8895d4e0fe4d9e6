/*
 * Shows a full-screen preview of the front image of a book model, and routes the user back to the
 * camera or on to the filter step. handleIntent reads the intent extras into fields, both on
 * creation and on onNewIntent. The click listeners and the back handler read those fields only
 * when they fire, so they pass the latest book id, model and flags to
 * BookTransformUtil.nextStepIntent. onScreenRotation turns the header and action controls to
 * follow the device angle.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.filter.ImageFilterActivity;

import com.bumptech.glide.Glide;

import java.io.File;

public class ConfirmCoverActivity extends BaseActivity {

    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_re_camera)
    TextView tvReCamera;
    @Bind(R.id.iv_complete_select)
    ImageView ivComplete;
    @Bind(R.id.shade_layout)
    FrameLayout shadeLayout;
    @Bind(R.id.iv_cropView)
    ImageView ivCropView;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;

    /**
     * These values come from the intent extras and are passed on to the next screen, except where
     * a listener substitutes a fixed flag.
     */
    private String bookId;
    private boolean fromList;
    private boolean againEdit;
    private boolean fromCamera;

    private TFOBookModel bookModel;
    private boolean isReUpload;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, so these window calls cannot
        // move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_confirm_cover);
        ButterKnife.bind(this);

        tvHeaderTitle.setText("预览");
        handleIntent(getIntent());
        // Close returns to the camera with fromList and againEdit cleared, then finishes this
        // screen; retake below keeps both flags.
        ivClose.setOnClickListener((v) -> {
            BookTransformUtil.nextStepIntent(activity, TakePicActivity.class,
                                             bookId,
                                             bookModel, false, false, false, isReUpload);
            finish();
        });
        // Calls the inherited back handling directly, skipping the fromCamera branch of
        // onBackPressed; this button is hidden whenever fromCamera is set.
        ivBack.setOnClickListener((v) -> super.onBackPressed());
        tvReCamera.setOnClickListener((v) -> {
            BookTransformUtil.nextStepIntent(activity, TakePicActivity.class,
                                             bookId,
                                             bookModel, fromList, againEdit, false, isReUpload);
            finish();
        });
        // Confirming opens the filter screen without finishing, so back from there returns to this
        // preview.
        ivComplete.setOnClickListener((v) -> {
            BookTransformUtil.nextStepIntent(activity, ImageFilterActivity.class,
                                             bookId,
                                             bookModel, fromList, againEdit, false, isReUpload);
        });

    }

    @Override
    public void onBackPressed() {
        // Coming from the camera, back reopens the camera with againEdit forced to true instead of
        // popping the stack.
        if (fromCamera) {
            BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, bookId,
                                             bookModel, fromList, true, false, isReUpload);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras when an existing instance receives a new intent, so the fields,
        // button visibility and preview follow that intent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            bookId = intent.getStringExtra("bookId");
            bookModel = intent.getParcelableExtra("bookModel");

            fromList = intent.getBooleanExtra("fromList", false);
            againEdit = intent.getBooleanExtra("againEdit", false);
            fromCamera = intent.getBooleanExtra("fromCamera", false);
            isReUpload = intent.getBooleanExtra("isReUpload", false);

            // Exactly one of retake and close is shown: retake when a book id is present, close
            // when it is null or empty.
            ViewUtil.setVisible(tvReCamera, !TextUtils.isEmpty(bookId));
            ViewUtil.setVisible(ivClose, TextUtils.isEmpty(bookId));
            ViewUtil.setVisible(ivBack, !fromCamera);

            final TFOBookImageModel imageContent;
            // The front content must hold at least one element, or this line throws.
            imageContent = BookTransformUtil.getFrontContentModel(bookModel)
                    .getElementList().get(0).getImageContentExpand();

            // prefer the original image, fall back to the processed one
            Object path = imageContent.getImageOriginalUrl();
            if (TextUtils.isEmpty((String) path)) {
                path = imageContent.getImageUrl();
            }
            // A value not starting with "http" is treated as a local path and wrapped in a File,
            // so Glide reads it from disk; e.g. "/data/a.jpg" becomes a File, while an http URL
            // stays a string.
            if (!(((String) path).startsWith("http"))) {
                path = new File((String) path);
            }

            Glide.with(activity).load(path).into(ivCropView);

        }
    }

    @Override
    protected void onScreenRotation(int rotation) {
        super.onScreenRotation(rotation);
        // Maps the reported rotation to a view angle: 0 and 180 give -90, 90 gives 0, 270 gives
        // 180, and any other value keeps 0. For example, 270 turns the five controls upside down;
        // the preview image and tvComplete are not rotated.
        int angle = 0;
        switch (rotation) {
            case 0:
                angle = -90;
                break;
            case 90:
                angle = 0;
                break;
            case 180:
                angle = -90;
                break;
            case 270:
                angle = 180;
        }
        ViewCompat.setRotation(ivComplete, angle);
        ViewCompat.setRotation(ivClose, angle);
        ViewCompat.setRotation(tvReCamera, angle);
        ViewCompat.setRotation(tvHeaderTitle, angle);
        ViewCompat.setRotation(ivBack, angle);
    }
}
