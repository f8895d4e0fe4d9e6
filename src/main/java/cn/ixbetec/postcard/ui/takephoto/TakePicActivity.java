/*
 * Runs a full-screen camera step for a book model: it reads the book id, book model and flags from
 * the launching intent, shows a one-time guide, starts a location lookup and arms the camera. A
 * capture goes through the CameraListener set in setupCamera, which rotates the JPEG, mirrors it
 * if needed and saves it, then writes its path into the book model's front page and moves on to
 * ConfirmCoverActivity. The album button moves to SelectPictureActivity instead. Meanwhile the
 * first usable location fix fills the sender address, province and postcode elements of the same
 * book model. bookModel and the flags are shared by all these paths and passed unchanged to the
 * next screen.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.AddressObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.BitmapSaver;
import cn.ixbetec.postcard.support.BitmapTransformUtil;
import cn.ixbetec.postcard.support.FocusMarkerLayout;
import cn.ixbetec.postcard.support.LocationHelper;
import cn.ixbetec.postcard.support.StorageUtil;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.selectfile.SelectPictureActivity;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Observable;

public class TakePicActivity extends BaseActivity {
    public static final String FRAGMENT_TAG = "camera_picture";

    @Bind(R.id.iv_close)
    ImageView ivClose;

    @Bind(R.id.iv_change_front)
    CameraSwitchView ivChangeFront;

    @Bind(R.id.iv_flash_switch)
    FlashSwitchView ivFlashSwitch;

    @Bind(R.id.rl_header)
    RelativeLayout rlHeader;

    @Bind(R.id.camera)
    CameraView camera;

    @Bind(R.id.focusMarker)
    FocusMarkerLayout focusMarker;

    @Bind(R.id.iv_photos)
    TextView ivPhotos;

    @Bind(R.id.iv_capture)
    ImageView ivCapture;

    @Bind(R.id.shade_layout)
    RelativeLayout shadeLayout;

    @Bind(R.id.ll_guide_take_photo)
    LinearLayout llGuideTakePhone;

    /**
     * Set by processIntent and handed on unchanged to whichever next screen is opened; isReUpload
     * also decides whether close and back return to the caller or open MainActivity.
     */
    String bookId;
    TFOBookModel bookModel;
    boolean fromList;
    boolean againEdit;
    boolean isReUpload;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and the full-screen flag are applied before setContentView, because
        // Android requires features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_take_pic);
        ButterKnife.bind(this);

        // The book model must be loaded before setupLocation and setupCamera, because their
        // callbacks write into it.
        processIntent(getIntent());

        camera.setCropOutput(true);
        // 2 is the value that flashSwitch maps to the auto icon, so the camera starts in that
        // flash mode.
        camera.setFlash(2);
        camera.setJpegQuality(100);
        camera.setMethod(1);
        // Consuming every touch on the camera view keeps its own touch handling from running; tap
        // feedback comes through the focusMarker layout instead.
        camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Without camera permission the activity closes before the guide, location or camera is
        // set up.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {

            // The guide appears only while the stored flag still holds its default of true;
            // tapping it hides it and stores false, so it is not shown on later visits.
            boolean isFirstTake = UserPrefs.getBoolean("firstTakePhoto", true);
            ViewUtil.showView(llGuideTakePhone, isFirstTake);
            llGuideTakePhone.setOnClickListener(v -> {
                llGuideTakePhone.setVisibility(View.GONE);
                UserPrefs.putBoolean("firstTakePhoto", false);
            });

            setupLocation();

            ivClose.setOnClickListener(v -> {
                finish();
            });

            // On a re-upload, closing just returns to the caller; in every other flow it opens
            // MainActivity.
            ivClose.setOnClickListener(v -> {
                if (isReUpload) {
                    finish();
                } else {
                    MainActivity.start(TakePicActivity.this);
                }
            });

            // throttleFirst passes the first tap and ignores the rest for two seconds: taps at 0 s
            // and 1.5 s capture once, and a tap at 2.5 s captures again.
            RxView.clicks(ivCapture)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(v -> clickCapture());
            setupCamera();
        }

    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; a re-upload then just finishes, while any other flow
        // also opens MainActivity.
        super.onBackPressed();
        if (isReUpload) {
            finish();
        } else {
            MainActivity.start(this);
        }
    }

    private void setupCamera() {
        // Each call installs a fresh listener in place of the previous one; it is called from
        // onCreate and again before each capture.
        camera.setCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                super.onPictureTaken(jpeg);
                // The bitmap is kept in a field so that the doAfterTerminate step can recycle this
                // same instance once saving ends, whether it succeeds or fails.
                bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                // The image is turned by -90 degrees, and front-camera shots are also mirrored
                // according to isFrontDisplay, which changeFront keeps in step with the camera
                // facing.
                bitmap = BitmapTransformUtil.rotate(bitmap, -90);
                //镜像
                if (isFrontDisplay) {
                    bitmap = BitmapTransformUtil.mirror(bitmap);
                }
                // Naming the file by the current millisecond keeps successive captures in the
                // photo directory from overwriting each other.
                File file = new File(StorageUtil.getPhotoDir(), System.currentTimeMillis() + ".jpg");
                // The result of BitmapSaver.save is wrapped and run through the io transformer;
                // only on an emitted value does the book get the new cover path and the flow move
                // on.
                Subscription subscription = Observable.from(BitmapSaver.save(bitmap, Bitmap.CompressFormat.JPEG, 100, file))
                        .compose(SchedulerTransformers.ioTransformer())
                        .doAfterTerminate(() -> {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        })
                        .subscribe(s -> {
                            // The camera path passes true where the album path in clickAlbumPhotos
                            // passes false, and it finishes this activity after starting the next
                            // screen.
                            BookTransformUtil.setupFrontPagePictureByCameraLocalPath(bookModel, file.getAbsolutePath());
                            BookTransformUtil.nextStepIntent(activity, ConfirmCoverActivity.class, bookId, bookModel, fromList, againEdit, true, isReUpload);
                            finish();
                        });
                addSubscription(subscription);
            }
        });

    }

    private boolean hasLocation;
    private LocationHelper locationHelper;

    private void setupLocation() {
        locationHelper = new LocationHelper(activity, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only the first usable fix is applied; hasLocation stays true afterwards, so
                // later updates leave the filled fields alone.
                if (location == null) return;
                if (hasLocation) return;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Zero or Double.MIN_VALUE coordinates count as no fix, and the listener waits for
                // the next callback.
                if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE)
                    return;

                hasLocation = true;
                Address address = location.getAddress();
                // The four address parts are joined with no separator between them.
                String addressStr = address.province + address.city + address.district + address.street;
                if (bookModel != null) {
                    TFOBookElementModel addressBook = BookTransformUtil.getSenderAddressElement(bookModel);
                    TFOBookElementModel provinceBook = BookTransformUtil.getPostElementModel(bookModel);
                    if (addressBook != null && provinceBook != null) {
                        addressBook.setElementContent(addressStr);
                        // A province name longer than four characters is cut to its first three,
                        // so a five-character name keeps three, while names of four or fewer stay
                        // whole.
                        provinceBook.setElementContent(address.province.length() > 4 ? address.province.substring(0, 3) : address.province);

                        // Province and city are matched by exact string equality; citys and posts
                        // are parallel lists, so the city's index picks its postcode.
                        List<AddressObj> list = BookTransformUtil.getAddressCodeList(activity);
                        for (AddressObj addressObj : list) {
                            if (addressObj.getProvince().equals(address.province)) {
                                List<String> citys = addressObj.getCitys();
                                int cityN = citys.size();
                                for (int i = 0; i < cityN; i++) {
                                    if (citys.get(i).equals(address.city)) {
                                        String code = (String) addressObj.getPosts().get(i);
                                        List<TFOBookElementModel> postCodeList = BookTransformUtil.getSenderPostCodeElements(bookModel);
                                        int postCodeN = postCodeList.size();
                                        for (int j = 0; j < postCodeN; j++) {
                                            // Each postcode element gets one character of the
                                            // code, so a six-character code fills six elements in
                                            // order; the code must be at least as long as the
                                            // element list.
                                            postCodeList.get(j).setElementContent(code.substring(j, j + 1));
                                        }
                                        // The break leaves only the city loop, and the province
                                        // loop keeps scanning the rest of the list.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });

        // Location requests keep running until onDestroy stops them.
        locationHelper.startLocation();
    }

    private void processIntent(Intent intent) {
        bookId = intent.getStringExtra("bookId");
        fromList = intent.getBooleanExtra("fromList", false);
        againEdit = intent.getBooleanExtra("againEdit", false);
        isReUpload = intent.getBooleanExtra("isReUpload", false);
        // With no book id the model comes from BookTransformUtil's JSON source; with an id it is
        // taken from the bookModel extra.
        if (TextUtils.isEmpty(bookId)) {
            bookModel = BookTransformUtil.getBookModelFromJson(activity);
        } else {
            bookModel = intent.getParcelableExtra("bookModel");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the book model and flags but does not rerun the guide, location or
        // camera setup.
        if (intent != null) {
            processIntent(intent);
        }
    }

    boolean isFrontDisplay = false;

    @OnClick(R.id.iv_change_front)
    public void changeFront() {
        // toggleFacing returns the new facing: 0 shows the back icon and turns mirroring off, 1
        // shows the front icon and turns it on, and any other value changes nothing.
        switch (camera.toggleFacing()) {
            case 0: {
                ivChangeFront.displayBackCamera();
                isFrontDisplay = false;
                break;
            }
            case 1: {
                ivChangeFront.displayFrontCamera();
                isFrontDisplay = true;
                break;
            }
        }
    }

    @OnClick(R.id.iv_flash_switch)
    public void flashSwitch() {
        // The new flash mode picks the icon: 0 off, 1 on, 2 auto; any other value leaves the icon
        // as it was.
        switch (camera.toggleFlash()) {
            case 0: {
                ivFlashSwitch.displayFlashOff();
                break;
            }
            case 1: {
                ivFlashSwitch.displayFlashOn();
                break;
            }
            case 2: {
                ivFlashSwitch.displayFlashAuto();
                break;
            }
        }
    }

    /**
     * Holds the latest decoded capture from onPictureTaken until doAfterTerminate recycles it.
     */
    Bitmap bitmap;

    @OnClick(R.id.iv_capture)
    public void clickCapture() {
        // The listener is reset first, so each capture's result goes through the current
        // onPictureTaken handler.
        setupCamera();
        camera.captureImage();
    }

    @OnTouch(R.id.focusMarker)
    boolean onTouchCamera(View v, MotionEvent e) {
        // The marker is drawn at the touch point, and returning false leaves the event unconsumed.
        focusMarker.showAt(e.getX(), e.getY());
        return false;
    }

    @Override
    protected void onResume() {
        // The camera starts before the base onResume, and onPause stops it before the base
        // onPause, which pairs camera use with the foreground period.
        camera.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        camera.stop();
        super.onPause();
    }

    @OnClick(R.id.iv_photos)
    public void clickAlbumPhotos() {
        // Opens picture selection with the same book data, passing false where the camera path
        // passes true.
        BookTransformUtil.nextStepIntent(activity, SelectPictureActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationHelper is null when setupLocation never ran, as when the permission check
        // finished the activity early.
        if (locationHelper != null) locationHelper.stopLocation();
    }

    @Override
    protected void onScreenRotation(int degrees) {
        super.onScreenRotation(degrees);
        // A 180-degree turn leaves the four icons as they are; any other angle rotates them to
        // match, while the capture button is never rotated.
        if(degrees!=180) {
            ViewCompat.setRotation(ivChangeFront, degrees);
            ViewCompat.setRotation(ivClose, degrees);
            ViewCompat.setRotation(ivFlashSwitch, degrees);
            ViewCompat.setRotation(ivPhotos, degrees);
        }
    }
}
