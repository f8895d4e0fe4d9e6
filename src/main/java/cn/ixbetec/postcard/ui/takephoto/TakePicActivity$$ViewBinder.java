/*
 * Connects the views of a TakePicActivity to its fields and handler methods. bind looks up each
 * view by id in the given source, casts it to the field's declared type and stores it on the
 * target. Five of those views also get listeners that forward to changeFront, flashSwitch,
 * onTouchCamera, clickAlbumPhotos and clickCapture. bind must run before the activity uses any of
 * these fields, and unbind clears them all again.
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.FocusMarkerLayout;

import com.flurgle.camerakit.CameraView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;

public class TakePicActivity$$ViewBinder<T extends TakePicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, and the description string names the field, so a missing or
        // mistyped view is reported by field name.
        target.ivClose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
        // The same view serves as both the field and the click source, so it is looked up once and
        // reused for both.
        View view = (View) finder.findRequiredView(source, R.id.iv_change_front, "field 'ivChangeFront' and method 'changeFront'");
        target.ivChangeFront = (CameraSwitchView) finder.castView(view, R.id.iv_change_front, "field 'ivChangeFront'");
        // A DebouncingOnClickListener ignores a click that arrives before the main thread has
        // re-enabled it, so rapid repeated taps run changeFront once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeFront();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_flash_switch, "field 'ivFlashSwitch' and method 'flashSwitch'");
        target.ivFlashSwitch = (FlashSwitchView) finder.castView(view, R.id.iv_flash_switch, "field 'ivFlashSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.flashSwitch();
            }
        });
        target.rlHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'"), R.id.rl_header, "field 'rlHeader'");
        target.camera = (CameraView) finder.castView((View) finder.findRequiredView(source, R.id.camera, "field 'camera'"), R.id.camera, "field 'camera'");
        view = (View) finder.findRequiredView(source, R.id.focusMarker, "field 'focusMarker' and method 'onTouchCamera'");
        target.focusMarker = (FocusMarkerLayout) finder.castView(view, R.id.focusMarker, "field 'focusMarker'");
        // Unlike the click listeners, this returns the handler's boolean, so onTouchCamera decides
        // whether the touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchCamera(p0, p1);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_photos, "field 'ivPhotos' and method 'clickAlbumPhotos'");
        target.ivPhotos = (TextView) finder.castView(view, R.id.iv_photos, "field 'ivPhotos'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAlbumPhotos();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'clickCapture'");
        target.ivCapture = (ImageView) finder.castView(view, R.id.iv_capture, "field 'ivCapture'");
        // In onCreate the activity also subscribes to clicks on this same view through RxView,
        // which installs its own listener in place of this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCapture();
            }
        });
        target.shadeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.shade_layout, "field 'shadeLayout'"), R.id.shade_layout, "field 'shadeLayout'");
        target.llGuideTakePhone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_guide_take_photo, "field 'llGuideTakePhone'"), R.id.ll_guide_take_photo, "field 'llGuideTakePhone'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views, and any use of these
        // fields after this call sees null.
        target.ivClose = null;
        target.ivChangeFront = null;
        target.ivFlashSwitch = null;
        target.rlHeader = null;
        target.camera = null;
        target.focusMarker = null;
        target.ivPhotos = null;
        target.ivCapture = null;
        target.shadeLayout = null;
        target.llGuideTakePhone = null;
    }
}
