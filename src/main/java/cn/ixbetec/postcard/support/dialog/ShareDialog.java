/*
 * Centered share dialog with five platform buttons. share stores the title, text, image and link
 * in fields and shows the dialog. Each button closes the dialog and sends the stored fields
 * through OnekeyShare to one platform. Sina Weibo has its own path that writes the link into the
 * text and uses imageUrl. WeChat and Moments send the link with setUrl, while QQ and QZone send it
 * with setTitleUrl. The fields are shared state, so a tap uses whatever the latest share call
 * stored.
 */
package cn.ixbetec.postcard.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.ixbetec.common.utils.DrawableUtil;
import cn.ixbetec.postcard.R;

public class ShareDialog extends Dialog {

    private Context context;
    private View shareSinaView;
    private View shareQzoneView;
    private View shareWxView;
    private View shareWxCircleView;
    private View shareQqView;

    /**
     * Set by doShare and read later by the click handlers, so share must run before any button can
     * be tapped with real data.
     */
    private String title, url, imagePath, imageUrl, content;
    private CustomerLogo[] logos;

    public ShareDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initViews();
    }

    /**
     * @param imgPath 同时用作 imagePath 和 imageUrl
     */
    public void share(String title, String content, String imgPath, String target, CustomerLogo... logos) {
        // Passing imgPath twice means imageUrl always equals imagePath on this path, unless
        // imgPath is empty.
        doShare(title, content, imgPath,imgPath,target, logos);
    }

    /**
     * 分享
     *
     * @param title    分享的标题
     * @param content  分享的内容
     * @param imgPath  分享的图片路径，可以为网络图片地址或本地路径
     * @param imageUrl 仅在新浪微博分享中使用，为空时使用 imgPath
     * @param target   分享的目标地址
     */
    private void doShare(String title, String content, String imgPath, String imageUrl, String target, CustomerLogo... logos) {
        this.title = title;
        this.content = content;
        this.imagePath = imgPath;
        // The Sina image falls back to imgPath when imageUrl is null or empty.
        this.imageUrl = !TextUtils.isEmpty(imageUrl) ? imageUrl : imgPath;
        this.url = target;
        this.logos = logos;

        // The dialog only becomes visible here, after all fields are filled, so no handler can
        // read values from a half-finished call.
        show();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        setContentView(root);

        shareSinaView = ButterKnife.findById(root, R.id.share_to_sina);
        shareWxView = ButterKnife.findById(root, R.id.share_to_wx);
        shareWxCircleView = ButterKnife.findById(root, R.id.share_to_wxcircle);
        shareQqView = ButterKnife.findById(root, R.id.share_to_qq);
        shareQzoneView = ButterKnife.findById(root, R.id.share_to_qzone);

        bindListeners();

        final Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams wl = window.getAttributes();
        // Takes five sixths of the display width; on a 1080-pixel screen that is 1080 - 180 = 900
        // pixels.
        wl.width = d.getWidth() - d.getWidth() / 6;
        window.setAttributes(wl);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    private void bindListeners() {
        shareSinaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the platform share starts, so the share UI is not
                // layered under it.
                dismiss();
                shareToSina();
            }
        });

        // QZone, like QQ, goes through the titleUrl variant rather than setUrl.
        shareQzoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Platform platform = ShareSDK.getPlatform(QZone.NAME);
                shareToPlatformWithTitleUrl(platform);
            }
        });

        shareWxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                shareToPlatform(platform);
            }
        });

        shareWxCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                shareToPlatform(platform);
            }
        });

        shareQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                shareToPlatformWithTitleUrl(platform);
            }
        });
    }

    /**
     * 分享到微博，把标题和链接放到文字里面
     */
    public void shareToSina() {

        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);

        // The link is written into the text itself as well as set with setUrl.
        oks.setText(title + " 快分享给你的朋友吧>>" + url + "  (来自#示例应用#)");
        oks.setUrl(url);

        if (!TextUtils.isEmpty(imageUrl)) {
            // Any value starting with "http" is treated as a web address; anything else is passed
            // as a local file path.
            if (imageUrl.startsWith("http")) {
                oks.setImageUrl(imageUrl);
            } else {
                oks.setImagePath(imageUrl);
            }
        }

        oks.setSilent(true);

        oks.setPlatform(SinaWeibo.NAME);

        oks.show(context);
    }

    private void shareToPlatform(Platform platform) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);

        oks.setText(content);
        oks.setUrl(url);

        // An empty path is replaced by the launcher icon's path and written back to the field, so
        // later taps reuse that path without looking it up again.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = DrawableUtil.getDrawablePath(context, R.mipmap.ic_launcher);
        }
        // Still checked because the drawable lookup may also give back an empty path, in which
        // case no image is attached.
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http")) {
                oks.setImageUrl(imagePath);
            } else {
                oks.setImagePath(imagePath);
            }
        }

        oks.setSilent(true);

        //新浪分享时候不走这个push，走分享走 shareToSina()
        oks.setPlatform(platform.getName());

        oks.show(context);
    }

    private void shareToPlatformWithTitleUrl(Platform platform) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);

        oks.setText(content);
        // Here the link goes through setTitleUrl instead of setUrl, which is the only difference
        // from shareToPlatform.
        oks.setTitleUrl(url);

        if (TextUtils.isEmpty(imagePath)) {
            imagePath = DrawableUtil.getDrawablePath(context, R.mipmap.ic_launcher);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http")) {
                oks.setImageUrl(imagePath);
            } else {
                oks.setImagePath(imagePath);
            }
        }

        oks.setSilent(true);

        //新浪分享时候不走这个push，走分享走 shareToSina()
        oks.setPlatform(platform.getName());

        oks.show(context);
    }
}
