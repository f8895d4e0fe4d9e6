/*
 * onCreate wires each row to its screen and then calls showUser, which reads the nickname and
 * avatar from UserPrefs. When a UserInfoChangeEvent is delivered, onEvent calls showUser again, so
 * changes to the profile show without reopening the screen. The sent-letters page builds its url
 * from the user uid at the moment of the tap.
 */
package cn.ixbetec.postcard.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;

import cn.ixbetec.open.view.CircleImageView;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.event.UserInfoChangeEvent;
import cn.ixbetec.postcard.ui.WebViewActivity;
import cn.ixbetec.postcard.ui.usercenter.contact.ContactListActivity;
import cn.ixbetec.postcard.ui.usercenter.feedback.FeedBackActivity;
import cn.ixbetec.postcard.ui.usercenter.userinfo.AboutActivity;
import cn.ixbetec.postcard.ui.usercenter.userinfo.UseTipActivity;
import cn.ixbetec.postcard.ui.usercenter.userinfo.UserInfoActivity;

/**
 * The user centre: the user's avatar and nick name, and the way to the profile, address book,
 * sent letters, feedback, usage tips and about screens.
 */
public class UserCenterActivity extends BaseActivity implements EventBusSubscriber {

    /**
     * These views are kept as fields because showUser runs again after onCreate, whenever an event
     * arrives.
     */
    private CircleImageView ivAvatar;
    private TextView tvNickname;

    /** Reuses the open user centre rather than stacking another one. */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        // If a user centre is already in the task, the screens above it close and the existing one
        // gets the intent instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ActivityUtils.initActivity(activity);
        ((TextView) findViewById(R.id.tv_header_title)).setText("个人中心");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.ll_user_info).setOnClickListener(v -> UserInfoActivity.start(activity));
        findViewById(R.id.tv_contacts).setOnClickListener(v -> ContactListActivity.open(activity));
        // the order list, the page WebViewActivity goes back to under this title
        findViewById(R.id.tv_sent_letters).setOnClickListener(v -> WebViewActivity.start(activity,
                "http://m.company.example/orderService/" + UserPrefs.getUserUid() + "/orderList?appid=YOUR_APP_ID", "我寄出的信"));
        findViewById(R.id.tv_feedback).setOnClickListener(v -> FeedBackActivity.start(activity));
        findViewById(R.id.tv_use_tip).setOnClickListener(v -> UseTipActivity.start(activity));
        findViewById(R.id.tv_about).setOnClickListener(v -> AboutActivity.start(activity));
        // This must come after the two findViewById assignments, or showUser would find its fields
        // still null.
        showUser();
    }

    private void showUser() {
        // The values are read from UserPrefs on every call; nothing is cached here.
        tvNickname.setText(UserPrefs.getUsername());
        // The default avatar shows until Glide has loaded the stored one.
        Glide.with(activity).load(UserPrefs.getAvatar()).placeholder(R.drawable.ic_avatar_default).into(ivAvatar);
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        showUser();
    }
}
