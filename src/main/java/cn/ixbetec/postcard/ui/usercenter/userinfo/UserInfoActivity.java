/*
 * Shows the signed-in user's avatar and nickname from UserPrefs and lets the user enter an edit
 * mode, pick and crop a new avatar, and save. Picking takes two activity results: the picker
 * result starts the crop screen, and the crop result stores a local file path in avatar. Saving
 * hands either that path or the stored avatar URL to UserPresenter, which calls back into
 * showLoading, hideLoading and userInfoUpdateComplete. The last of these restores view mode and
 * posts a UserInfoChangeEvent.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.view.CircleImageView;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.event.UserInfoChangeEvent;
import cn.ixbetec.postcard.support.selectfile.BigPictureActivity;
import cn.ixbetec.postcard.support.selectfile.SelectPictureActivity;
import cn.ixbetec.postcard.support.selectfile.models.Photo;
import cn.ixbetec.postcard.ui.takephoto.ScissorActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends MVPBaseActivity<UserPresenter> implements UserPresenter.UserView {

    /**
     * These request codes let onActivityResult tell the picker result apart from the crop result.
     */
    public static final int REQ_CODE_SELECT = 102;
    public static final int REQUEST_CODE_SCISSOR = 119;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_tip_change)
    TextView tvTipChange;
    @Bind(R.id.et_user_nick)
    EditText etUserNick;
    public boolean edit;
    /**
     * Local path of a newly cropped avatar. It stays null until a crop result arrives, and while
     * it is empty, saving resends the stored URL instead of uploading.
     */
    private String avatar;

    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);
        // All @Bind fields are null until this call, so it must come before every view access
        // below.
        ButterKnife.bind(this);

        tvHeaderTitle.setText("我的信息");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen starts in view mode: the text button enters edit mode, while the save icon
        // and the change-avatar tip stay hidden until then.
        tvComplete.setText("编辑");
        ViewUtil.setVisible(ivComplete, false);
        ViewUtil.setVisible(tvComplete, true);
        ViewUtil.setVisible(tvTipChange, false);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = true;
                ViewUtil.setVisible(tvComplete, false);
                ViewUtil.setVisible(ivComplete, true);
                ViewUtil.setVisible(tvTipChange, true);
                etUserNick.setEnabled(true);
            }
        });

        Glide.with(activity)
                .load(UserPrefs.getAvatar())
                .into(ivAvatar);

        etUserNick.setText(UserPrefs.getUsername());
        // The field is disabled after its text is filled in, so the nickname cannot be typed into
        // until the edit button enables it.
        etUserNick.setEnabled(false);

        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = false;
                // The nickname is trimmed first, so whitespace-only input reaches the presenter as
                // empty and is rejected there. With no new avatar, the current URL is sent
                // unchanged; otherwise the local file is uploaded before saving.
                if (TextUtils.isEmpty(avatar)) {
                    presenter.editUserInfo(UserPrefs.getAvatar(), etUserNick.getText().toString().trim());
                } else {
                    presenter.editUserWithAvatar(activity, avatar, etUserNick.getText().toString().trim());
                }

            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                // The preview shows the newly cropped file when there is one, otherwise the stored
                // avatar URL.
                if (TextUtils.isEmpty(avatar)) {
                    list.add(UserPrefs.getAvatar());
                } else {
                    list.add(avatar);
                }
                BigPictureActivity.start(activity, avatar, list);
            }
        });

        tvTipChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen photos come back to onActivityResult under REQ_CODE_SELECT.
                SelectPictureActivity.start(activity, REQ_CODE_SELECT, 1, new ArrayList<Photo>());
            }
        });
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so backing out of the picker or the cropper
        // leaves avatar as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_SELECT) {
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("photos");
                // Only the first chosen photo is used. Its path goes to the crop screen, whose
                // result returns under REQUEST_CODE_SCISSOR.
                if (photos.size() != 0) {
                    String path = photos.get(0).getPath();
                    Intent intent = ScissorActivity.start(activity, path);
                    startActivityForResult(intent, REQUEST_CODE_SCISSOR);
                }
            } else if (requestCode == REQUEST_CODE_SCISSOR) {
                avatar = data.getStringExtra("avatar");

                // Both the memory cache and the disk cache are skipped, so Glide decodes the file
                // at this path afresh instead of serving an image it cached earlier.
                Glide.with(activity)
                        .load(new File(avatar))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivAvatar);
            }

        }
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
    public void userInfoUpdateComplete() {
        // In the presenter shown, this is reached only after a successful save. It returns the
        // screen to view mode and lets other screens refresh through the posted event.
        ViewUtil.setVisible(tvComplete, true);
        ViewUtil.setVisible(ivComplete, false);
        ViewUtil.setVisible(tvTipChange, false);

        etUserNick.setEnabled(false);
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }
}
