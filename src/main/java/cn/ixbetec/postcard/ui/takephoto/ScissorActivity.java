/*
 * Lets the user crop a local image file and returns the path of the cropped copy to the caller.
 * start builds the launch intent carrying the file path, and onCreate loads that file into the
 * crop view. The complete button calls saveCropPicture, which writes the crop through the shared
 * io transformer, then sets the result and finishes.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.scissors.CropView;

import java.io.File;

import rx.Observable;

import timber.log.Timber;

public class ScissorActivity extends BaseActivity {

    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.iv_cropView)
    CropView ivCropView;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;

    /**
     * Only builds the intent; the caller has to start it for a result in order to read the
     * "avatar" extra.
     */
    public static Intent start(Context context, String filepath) {
        Intent intent = new Intent(context, ScissorActivity.class);
        intent.putExtra("filepath", filepath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scissor);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(view -> finish());
        ivComplete.setVisibility(View.VISIBLE);
        String filepath = getIntent().getStringExtra("filepath");
        ivCropView.setImageURI(Uri.fromFile(new File(filepath)));

        ivComplete.setOnClickListener(view -> {
            // Keeps the text after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; with no slash,
            // lastIndexOf returns -1 and the whole path is kept.
            String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
            saveCropPicture(filename);
        });
    }

    private void saveCropPicture(String fileName) {
        // The crop is saved under the source file's name in the storage directory, as a
        // quality-100 JPEG.
        final File child = new File(StorageUtil.getDirectory(), fileName);
        addSubscription(Observable.from(ivCropView.extensions()
                                        .crop().quality(100)
                                        .format(Bitmap.CompressFormat.JPEG).into(child))
                           .compose(SchedulerTransformers.<Void>ioTransformer())
                           .subscribe(aVoid -> {
                                  // On success the absolute path goes back under "avatar" with
                                  // RESULT_OK; on failure the error is only logged and the screen
                                  // stays open.
                                  Intent intent = new Intent();
                                  intent.putExtra("avatar", child.getAbsolutePath());
                                  setResult(RESULT_OK, intent);
                                  finish();
                              }, throwable -> Timber.e(throwable)
                           ));
    }
}
