package cn.ixbetec.postcard.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tbruyelle.rxpermissions.RxPermissions;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.takephoto.TakePicActivity;
import cn.ixbetec.postcard.ui.cardlist.CardListActivity;
import cn.ixbetec.postcard.ui.usercenter.UserCenterActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.dialog.FirstRunSetNickNameDialog;

/**
 * The signed-in home: new card, my cards, the user centre.
 */
public class MainActivity extends BaseActivity {

    /** Brings up home with every screen above it cleared. */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The card's screens check these; answered either way, they go on and do as their code says.
        findViewById(R.id.tv_new_card).setOnClickListener(v -> new RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, "", null, false, false)));
        findViewById(R.id.tv_user_center).setOnClickListener(v -> UserCenterActivity.start(activity));
        findViewById(R.id.tv_my_cards).setOnClickListener(v -> CardListActivity.start(activity));
        // A first sign-in asks for a nickname.
        if (UserPrefs.getIsActived() == 1) {
            FirstRunSetNickNameDialog.newInstance().show(getSupportFragmentManager(), "nickname");
        }
    }
}
