/*
 * Photo picker that either returns the chosen photos to its caller or, in the card flow, sets the
 * first one as a book's front picture and moves on to cropping. onCreate reads the launch extras,
 * configures PhotoDisplayView and starts loading; selection ends in finishSelection, reached from
 * a single pick or the complete button. The camera path writes to outputFile, kept in the saved
 * state across recreation, and on success asks the media scanner to index it; the scan callback
 * posts message 1 to ActivityHandler, which reloads the photos on the thread that created it.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.selectfile.models.BaseFile;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.support.selectfile.util.FileSelectListener;
import cn.ixbetec.postcard.ui.CardCropImageActivity;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectPictureActivity extends BaseActivity implements MediaScannerConnection.OnScanCompletedListener, FileSelectListener {
    PhotoDisplayView photoDisplayView;

    private int maxCount;

    private File outputFile;

    private TextView titleView;

    private TFOBookModel bookModel;
    private String bookId = "";

    private boolean fromList, againEdit, reUpload;

    private ActivityHandler handler;

    private ArrayList<Photo> selectedPhotos;

    /**
     * Sets fromCard to false so finishSelection returns the photos as a result, and groupBy to
     * true so the grid groups by date.
     */
    public static void start(Activity activity, int requestCode, int maxCount, ArrayList<Photo> selectedPhotos) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("selectedPhotos", selectedPhotos);
        intent.putExtra("fromCard", false);
        intent.putExtra("groupBy", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        handler = new ActivityHandler(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(FinishClickListener.create(this));
        titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText("选择照片");
        photoDisplayView = (PhotoDisplayView) findViewById(R.id.photoDisplayView);
        // Missing extras fall back to a limit of one photo and date grouping; bookId becomes null
        // when absent, replacing its empty initial value.
        maxCount = getIntent().getIntExtra("maxCount", 1);
        boolean groupBy = getIntent().getBooleanExtra("groupBy", true);
        bookId = getIntent().getStringExtra("bookId");
        bookModel = getIntent().getParcelableExtra("bookModel");
        fromList = getIntent().getBooleanExtra("fromList", false);
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        reUpload = getIntent().getBooleanExtra("isReUpload", false);
        // A screen rebuilt while the camera app was in front gets back the file the photo goes to.
        if (savedInstanceState != null) outputFile = (File) savedInstanceState.getSerializable("outputFile");

        selectedPhotos = getIntent().getParcelableArrayListExtra("selectedPhotos");
        photoDisplayView.setGroupByDate(groupBy);
        photoDisplayView.setMaxCount(maxCount);
        photoDisplayView.loadPhotos(this);
        photoDisplayView.setOnPhotoSelectedListener(this);
        // Preselection is applied only for a non-empty list, and only after loadPhotos has been
        // started.
        if (selectedPhotos != null && selectedPhotos.size() != 0) {
            photoDisplayView.setSelectedPhotos(selectedPhotos);
        }
        TextView tv_complete = (TextView) findViewById(R.id.tv_complete);
        // The complete button is hidden though it still gets its listener, so while it stays
        // hidden finishSelection is reached through onFileSelected.
        tv_complete.setVisibility(View.GONE);
        tv_complete.setOnClickListener(CompleteClickListener.create(this));
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onCompleteClick(View view) {
        finishSelection();
    }

    @Override
    public void onFileSelected(BaseFile file, int count) {
        // Selection ends at once only when count is 1. Other values leave the picker open.
        if (count == 1) {
            finishSelection();
        }
    }

    @Override
    public void onCameraClick() {
        // 设置调用所需参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFile = StorageUtil.createCameraPhotoFile();
            // The parent directory is created first so the camera app has somewhere to write the
            // picture.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            Uri imageUri = FileProvider.getUriForFile(this, "cn.ixbetec.postcard.fileProvider", outputFile);//通过FileProvider创建一个content类型的Uri
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 300 is what onActivityResult checks before scanning outputFile.
            startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            outputFile = StorageUtil.createCameraPhotoFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            startActivityForResult(intent, 300);
        }
    }

    public void finishSelection() {
        ArrayList<Photo> photos = photoDisplayView.getSelectedPhotos();
        if (photos.size() == 0) {
            showToast("还没选择照片呢");
        } else {
            // fromCard defaults to true here, so an Intent without that extra takes the card
            // branch.
            if (getIntent().getBooleanExtra("fromCard", true)) {
                // Only the first selected photo is used, whatever maxCount allows; its path
                // becomes the book's front picture before CardCropImageActivity is opened with the
                // book id and flags.
                String path = photos.get(0).getPath();
                BookTransformUtil.setupFrontPagePictureByLocalPath(bookModel, path);
                BookTransformUtil.nextStepIntent(activity, CardCropImageActivity.class, bookId, bookModel, fromList, againEdit, false,reUpload);
                // Afterwards the list it received is cleared and the grid redrawn; finish is not
                // called in this branch.
                photos.clear();
                photoDisplayView.getAdapter().notifyDataSetChanged();
            } else {
                Intent intent = new Intent();
                // The caller receives the chosen photos under the key "photos" with RESULT_OK.
                intent.putParcelableArrayListExtra("photos", photos);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it onActivityResult would have no file to
        // scan after the screen is rebuilt.
        outState.putSerializable("outputFile", outputFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code triggers no scan.
        if (resultCode == RESULT_OK && requestCode == 300) {
            // 通知图库更新
            SelectPictureActivity.scanMedia(this, outputFile, this);
        }
    }


    /**
     * 通知图库更新
     *
     * @param file 更新的文件
     */
    public static void scanMedia(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        // Scans the single file, declared as "image/jpg"; the listener is called once that scan
        // finishes.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                new String[]{"image/jpg"},
                listener);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner reports completion off the main thread, so the reload is posted through the
        // handler instead of running here.
        handler.sendEmptyMessage(1);
    }

    private static class ActivityHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity alive; once it has
         * been collected the message is ignored.
         */
        WeakReference<SelectPictureActivity> activityRef;

        public ActivityHandler(SelectPictureActivity activity) {
            activityRef = new WeakReference<SelectPictureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SelectPictureActivity activity = activityRef.get();
            // Only message 1 triggers a reload, and loadPhotos runs again so the newly scanned
            // picture appears in the grid.
            if (activity != null && msg.what == 1) {
                activity.photoDisplayView.loadPhotos(activity);
            }
        }
    }
}
