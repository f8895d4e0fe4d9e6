/*
 * Shows a postcard's front and back in a BookPodView and offers send, share, edit, remake and
 * delete actions. handleIntent reads the extras written by the start overloads or startFromList.
 * For a draft opened from the list, it loads the book model from the local PostcardDao after the
 * pod view is laid out; otherwise it asks OpenSdkPresenter to fetch the model. Results return
 * through the OpenSdkOperateView callbacks. getBookModelComplete stores the model, renders it and
 * saves the card info, and the completion of that save reveals the tab bar. fromList switches
 * between list mode, where back returns with a result, and creation mode, where back leads to the
 * main screen.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.NetworkUtil;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.database.PostcardDao;
import cn.ixbetec.postcard.support.dialog.ShareDialog;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.support.event.QrClickEvent;
import cn.ixbetec.postcard.support.event.UpdateCardListEvent;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.cardlist.CardSendBoxActivity;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.common.OpenSdkPresenter;
import cn.ixbetec.postcard.ui.common.TypeConstant;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;
import cn.ixbetec.postcard.ui.takephoto.ConfirmCoverActivity;
import cn.ixbetec.postcard.ui.takephoto.TakePicActivity;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateFontActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 背面显示二维码
 * 正面显示封面的Activity
 */
public class PreviewCardActivity extends MVPBaseActivity<OpenSdkPresenter> implements View.OnClickListener, EventBusSubscriber, OpenSdkPresenter.OpenSdkOperateView {


    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    /**
     * Page 0 holds the front of the card and page 1 the back. onClick moves between them with
     * setCurrentIndex.
     */
    @Bind(R.id.book_pod_view)
    BookPodView bookPodView;
    @Bind(R.id.tv_side)
    TextView tvSide;
    @Bind(R.id.tv_unSide)
    TextView tvUnSide;
    @Bind(R.id.rl_book_pod)
    FrameLayout rlBookPod;

    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.tv_reMake)
    TextView tvReMake;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_delete)
    TextView tvDelete;

    @Bind(R.id.ll_tabs)
    LinearLayout llTabs;
    @Bind(R.id.activity_card_detail)
    LinearLayout activityCardDetail;
    /**
     * Shown only while the front page image URL equals the URL built from an empty object key.
     * onClick and getBookModelComplete both apply this test.
     */
    @Bind(R.id.rl_uploadFailure)
    RelativeLayout rlUploadFailure;



    /**
     * Created in onCreate before handleIntent needs it, and closed in onDestroy.
     */
    private PostcardDao sqlDataManager;
    private String bookId;
    /**
     * True when the card was opened from the list of drafts. It decides which buttons show, what
     * back does and what happens after a delete.
     */
    private boolean fromList;
    private boolean againEdit;
    /**
     * Passed to the presenter when loading. updateBookModeFinish uses its file suffix to choose
     * between video and voice upload.
     */
    private String recodeMediaLocalPath;
    /**
     * Set only by startFromList. After a delete it is handed back to the caller as the "cardMsg"
     * result.
     */
    private CardMsgObj cardMsgObj;
    private int mTypeStream;
    private TFOBookModel mBookModel;
    /**
     * Both URLs are read from UserPrefs on every handleIntent call and forwarded to getBookModel.
     */
    private String mOssImageUrl;
    private String mOriginImageUrl;
    private boolean isReUpload;

    @Bind(R.id.iv_upload_failure)
    ImageView ivUploadFailure;
    @Bind(R.id.tv_upload_failure)
    TextView tvUploadFailure;
    @Bind(R.id.tv_upload_again)
    TextView tvUploadAgain;
    /**
     * The model currently shown. It stays null until the first local or network load, and onClick
     * checks for null before using it.
     */
    private TFOBookModel bookModel;
    private final String TAG = "RecordVideoFragment";
    /**
     * Forwarded to the presenter's getBookModel; when the extra is absent it defaults to false.
     */
    private boolean isNeedClearCache;

    /**
     * Each overload writes the same extra keys. Any key an overload leaves out falls back to its
     * default in handleIntent; for example, isReUpload becomes false.
     */
    public static void start(Context context, String bookId, String recodeMediaLocalPath, TFOBookModel bookModel, boolean fromList, boolean againEdit, int type) {
        Intent intent = new Intent(context, PreviewCardActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("filePath", recodeMediaLocalPath);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 如果是重新上传就设置为true
     *
     * @param isReUpload 是否重新上传
     */
    public static void start(Context context, String bookId, String recodeMediaLocalPath, TFOBookModel bookModel, boolean fromList, boolean againEdit,
                             int type, boolean isReUpload) {
        // Same as the shorter overload, plus the isReUpload flag. With fromList true, that flag
        // sends the draft to the network path instead of the local database.
        Intent intent = new Intent(context, PreviewCardActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("filePath", recodeMediaLocalPath);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("type", type);
        intent.putExtra("isReUpload", isReUpload);
        context.startActivity(intent);
    }



    /**
     * @param isNeedClearCache 是否清除掉缓存的照片
     */
    public static void start(Context context, String bookId, String recodeMediaLocalPath, TFOBookModel bookModel, boolean fromList, boolean againEdit,
                             int type, boolean isReUpload, boolean isNeedClearCache) {
        // Adds isNeedClearCache on top of the reupload variant. The value reaches the presenter
        // through reqTFOBookModel.
        Intent intent = new Intent(context, PreviewCardActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("filePath", recodeMediaLocalPath);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("type", type);
        intent.putExtra("isReUpload", isReUpload);
        intent.putExtra("isNeedClearCache", isNeedClearCache);
        context.startActivity(intent);
    }

    /**
     * Returns the intent instead of starting it, so the caller can start it for a result. No
     * filePath or type is set, so recodeMediaLocalPath is null and mTypeStream is 0.
     */
    public static Intent startFromList(Activity context, String bookId, CardMsgObj cardMsgObj) {
        Intent intent = new Intent(context, PreviewCardActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("cardMsgObj", cardMsgObj);
        intent.putExtra("fromList", true);
        intent.putExtra("againEdit", false);
        return intent;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this precedes the layout
        // inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_preview_card);
        // Binding must happen before handleIntent, because handleIntent toggles the bound buttons
        // and attaches a listener to bookPodView.
        ButterKnife.bind(this);
        sqlDataManager = new PostcardDao(activity);
        // The tabs stay hidden until a model is shown: either through the local load in
        // handleIntent or after saveCardMsgToCardApiComplete.
        llTabs.setVisibility(View.INVISIBLE);
        handleIntent(getIntent());


        // Both side tabs go through onClick, which keeps their selection state mutually exclusive.
        tvSide.setOnClickListener(this);
        tvUnSide.setOnClickListener(this);

        bookPodView.showNumTip(false);// 隐藏提示
        bookPodView.viewPagerCanScroll(false);// 不能滑动

        // This is only a warning. Loading continues either way.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("温馨提示:当前环境没有网络");
        }


        // The selected side picks the next screen. On the front, an image URL equal to the
        // empty-key URL opens TakePicActivity and any other image opens ConfirmCoverActivity. The
        // back opens EditTemplateFontActivity.
        tvEdit.setOnClickListener(v -> {
            // 编辑
            if (tvSide.isSelected()) {
                // isSideClick records the chosen side so that getBookModelComplete can reselect it
                // after the model reloads.
                isSideClick = true;
                if (BookTransformUtil.getFrontPageElement(bookModel).getImageContentExpand().getImageUrl()
                        .equals(BookTransformUtil.getFileUrlByObjectKey(""))) {
                    BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, bookId, bookModel, fromList, true, false, true);

                } else {
                    BookTransformUtil.nextStepIntent(activity, ConfirmCoverActivity.class, bookId, bookModel, fromList, true, false, true);
                }
            } else {
                isSideClick = false;
                BookTransformUtil.nextStepIntent(activity, EditTemplateFontActivity.class, bookId, bookModel, fromList, true, false, true);
            }
        });


        // Asks for confirmation, then asks the presenter to delete the book with the current
        // bookId.
        tvReMake.setOnClickListener(v -> {
            TFDialog dialog = TFDialog.newInstance();
            dialog.setMessage("确定要重新制作明信片吗?").setTitle("提示")
                    .setNegativeButton("取消", view -> dialog.dismiss())
                    .setPositiveButton("确定", view -> {
                        // 删除该画册
                        presenter.deleteBookModelById(bookId);
                        dialog.dismiss();
                    }).show(getSupportFragmentManager(), "");

        });

        // Sends a single-entry list keyed by bookId, with the cover picture URL as the card's
        // identity.
        tvSend.setOnClickListener(v -> {
            // 发送
            ArrayList<CardMsgObj> cardMsgObjs = new ArrayList<>();
            // 默认用封面作为寄送用的identity
            cardMsgObjs.add(new CardMsgObj(bookId, BookTransformUtil.getCoverPictureUrl(bookModel)));
            // 跳转到发送列表
            CardSendBoxActivity.start(activity, cardMsgObjs);

        });

        // The share title uses the current username. The link carries bookId, book type and author
        // as query parameters, so it needs a loaded bookModel.
        tvShare.setOnClickListener(v -> {
            // 分享
            String coverUrl = BookTransformUtil.getCoverPictureUrl(bookModel);
            new ShareDialog(activity).share(UserPrefs.getUsername() + "寄给你的明信片", "载满想对你说的话，快拆开看看吧！",
                    coverUrl, "http://www.postcard.example/activies/postcard/?bookId=" + bookId + "&bookType=" + bookModel.getBookType() +
                            "&bookSenderName=" + bookModel.getBookAuthor());
        });

        ivBack.setOnClickListener(v -> onBackPressed());

        // In this dialog the negative button carries the confirm label and performs the deletion,
        // while the positive button only dismisses the dialog.
        tvDelete.setOnClickListener(v -> {
            TFDialog tfDialog = TFDialog.newInstance();
            tfDialog.setTitle("有爱提醒");
            tfDialog.setMessage("确定删除么？");
            tfDialog.setNegativeButton("确定", view -> {
                tfDialog.dismiss();
                // 删除该画册
                presenter.deleteBookModelById(bookId);
            });
            tfDialog.setPositiveButton("再想想", view -> tfDialog.dismiss());

            tfDialog.show(getSupportFragmentManager(), "");
        });

        ivBack.setOnClickListener(v -> onBackPressed());
        // Complete behaves exactly like back, so in creation mode it also leads to MainActivity.
        tvComplete.setOnClickListener(v -> onBackPressed());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity is reused, the new extras replace the current state and the card
        // reloads through handleIntent.
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }

    }

    /**
     * Defaults to true, so the first load shows the front side.
     */
    private boolean isSideClick = true;

    /**
     * The binder attaches this handler with debouncing. It reopens the photo step for the current
     * book with its flags set for editing.
     */
    @OnClick(R.id.tv_upload_again)
    public void clickAgainUpload(View view) {
        // 点击重新上传
        showToast("重新上传");

        BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, bookId, bookModel, fromList, true, false, true);
    }

    /**
     * 处理信息
     */
    private void handleIntent(Intent intent) {

        // Missing extras fall back to the defaults given here, for example false for fromList and
        // 0 for type.
        bookId = intent.getStringExtra("bookId");
        fromList = intent.getBooleanExtra("fromList", false);
        againEdit = intent.getBooleanExtra("againEdit", false);
        cardMsgObj = intent.getParcelableExtra("cardMsgObj");
        mTypeStream = intent.getIntExtra("type", 0);

        // 根据是否从列表进入切换按钮显示
        ViewUtil.setVisible(tvReMake, !fromList);
        ViewUtil.setVisible(tvDelete, fromList);
        ViewUtil.setVisible(tvComplete, !fromList);
        ViewUtil.setVisible(ivBack, fromList);

        // 录制文件地址
        recodeMediaLocalPath = intent.getStringExtra("filePath");
        // 是否重新上传 默认是false
        isReUpload = intent.getBooleanExtra("isReUpload", false);

        // 是否清除缓存的图片 默认是false
        isNeedClearCache = intent.getBooleanExtra("isNeedClearCache", false);

        mOssImageUrl = UserPrefs.getOssImageUrl();
        mOriginImageUrl = UserPrefs.getOriginalImageUrl();

        // fromList代表从草稿过来的逻辑
        // 如果 不是重新上传
        if (fromList && !isReUpload) {
            // 如果视图状态发生改变
            bookPodView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // 从本地数据库中拿bookModel 展示
                    TFOBookModel dbBookModel = sqlDataManager.loadBookModel(bookId);
                    // loadBookModel signals "no row" with a model whose book id is empty. In that
                    // case the network fetch replaces the local display.
                    if (TextUtils.isEmpty(dbBookModel.getBookId())) {
                        // 从网络获取最新数据
                        reqTFOBookModel();
                    } else {
                        bookModel = dbBookModel;

                        String qreMediaUrl = BookTransformUtil.getQreMediaUrl(bookModel);
                        if (!TextUtils.isEmpty(qreMediaUrl)){
                            // 回显二维码
                            BookTransformUtil.displayQrCodeWithPlayBtn(activity, bookModel, qreMediaUrl);
                        }

                        // 从本地数据库获取数据
                        bookPodView.setupPodData(getSupportFragmentManager(), dbBookModel, false);
                        // Going through performClick runs onClick, which selects the front tab and
                        // shows page 0.
                        tvSide.performClick();
                        // This path skips saveCardMsgToCardApi, so the tabs are revealed here
                        // rather than in saveCardMsgToCardApiComplete.
                        llTabs.setVisibility(View.VISIBLE);

                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bookPodView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                }
            });
        } else if (fromList && isReUpload) {
            // 从列表过来并且重新上传
            reqTFOBookModel();
        } else {
            reqTFOBookModel();
        }

    }


    /**
     * 网络获取书本数据
     */
    public void reqTFOBookModel() {

        // The result comes back asynchronously through getBookModelComplete. The loading callbacks
        // show and hide a progress dialog in the meantime.
        presenter.getBookModel(bookId, recodeMediaLocalPath, mOssImageUrl, mOriginImageUrl,isNeedClearCache);
    }

    /**
     * 保存卡片信息到api
     */
    private void saveCardMsgToCardApi() {
        // Each empty field gets a fixed fallback. For example, an empty message becomes the
        // username followed by the postcard suffix.
        String message = BookTransformUtil.getSendMessage(bookModel);
        if (TextUtils.isEmpty(message)) {
            message = UserPrefs.getUsername() + "的明信片";
        }
        String address = BookTransformUtil.getSenderAddress(bookModel);
        if (TextUtils.isEmpty(address)) {
            address = "安徽省合肥市";
        }
        String areaCode = BookTransformUtil.getAddressCode(bookModel);
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "230000";
        }

        presenter.saveCard(bookId, message, BookTransformUtil.getSessiorPictureUrl(bookModel),
                BookTransformUtil.getMediaUrl(bookModel), BookTransformUtil.getSessiorPictureUrl(bookModel)
                , BookTransformUtil.getSender(bookModel), address, areaCode);
    }

    @Override
    protected OpenSdkPresenter createPresenter() {
        return new OpenSdkPresenter(PreviewCardActivity.this);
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
    public void getBookModelComplete(TFOBookModel bookModel) {

        // The same load-then-check-bookId test used in handleIntent decides between an insert and
        // an update, so repeated loads never insert twice.
        this.bookModel = bookModel;
        if (TextUtils.isEmpty(sqlDataManager.loadBookModel(bookModel.getBookId()).getBookId())) {
            // 无记录 - 存到数据库
            sqlDataManager.saveBookModel(bookModel);
        } else {
            // 有记录 - 更新到数据库
            sqlDataManager.updateBookModel(bookModel);
        }

        String qreMediaUrl = BookTransformUtil.getQreMediaUrl(bookModel);
        if (!TextUtils.isEmpty(qreMediaUrl)){
            // 回显二维码
            BookTransformUtil.displayQrCodeWithPlayBtn(activity, bookModel, qreMediaUrl);
        }

        // setupPodData rebuilds the pod from the new model. The side selection is restored right
        // after.
        bookPodView.setupPodData(getSupportFragmentManager(), bookModel, false);

        // Restores the side chosen before the model was reloaded, for example the back after
        // editing the template text.
        if (isSideClick) {
            tvSide.performClick();
        } else {
            tvUnSide.performClick();
        }

        if (BookTransformUtil.getFrontPageElement(bookModel).getImageContentExpand().getImageUrl().equals(BookTransformUtil.getFileUrlByObjectKey(""))) {
            // 显示上传失败
            rlUploadFailure.setVisibility(View.VISIBLE);
        } else {
            rlUploadFailure.setVisibility(View.GONE);
        }

        // Runs last, after the model is saved and shown. Its completion callback is what makes the
        // tabs visible on this path.
        saveCardMsgToCardApi();

    }

    @Override
    public void updateBookModeFinish(TFOBookModel bookModelResult) {
        // Does nothing without a local media file. A path ending in ".mp4", such as clip.mp4, is
        // sent as "video"; any other suffix, such as clip.amr, is sent as "voice".
        if (!TextUtils.isEmpty(recodeMediaLocalPath)) {
            // 如果有录音，直接把录音跟参数传过去
            if (recodeMediaLocalPath.endsWith(".mp4")) {
                presenter.editCardByMedia(activity, bookId, bookModelResult, "video", recodeMediaLocalPath);
            } else {
                presenter.editCardByMedia(activity, bookId, bookModelResult, "voice", recodeMediaLocalPath);
            }
        }
    }

    @Override
    public void deleteCardFromCardApiSuccess(String bookId) {

        // Creation mode starts the photo step again with an empty book id. List mode returns
        // RESULT_OK together with cardMsgObj.
        if (!fromList) {
            BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, "", null, false, false);
        } else {
            // result
            Intent intent = new Intent();
            intent.putExtra("cardMsg", cardMsgObj);
            setResult(Activity.RESULT_OK, intent);
        }
        // The local row is removed only when one exists, using the same empty-bookId test as
        // elsewhere.
        TFOBookModel dbBookModel = sqlDataManager.loadBookModel(bookId);
        if (!TextUtils.isEmpty(dbBookModel.getBookId())) {
            // 如果有这本书，就删除
            sqlDataManager.deleteBookModel(dbBookModel);
        }
        // Finishes in both modes, so the result set above reaches the list screen.
        finish();
    }

    @Override
    public void saveCardMsgToCardApiComplete() {
        llTabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingMsg(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void onClick(View v) {
        // The clicked tab is selected first, and each case then clears the other tab.
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.tv_side:
                // 正面
                tvUnSide.setSelected(false);

                // Front side is page 0. The failure banner is checked only after a model has
                // loaded.
                bookPodView.setCurrentIndex(0);
                if (null!= bookModel){
                    if (BookTransformUtil.getFrontPageElement(bookModel).getImageContentExpand().getImageUrl().equals(BookTransformUtil.getFileUrlByObjectKey(""))) {
                        // 显示上传失败
                        rlUploadFailure.setVisibility(View.VISIBLE);
                    } else {
                        rlUploadFailure.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_unSide:
                // The back never shows the upload-failure banner.
                rlUploadFailure.setVisibility(View.GONE);
                tvSide.setSelected(false);
                bookPodView.setCurrentIndex(1);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // 返回
        if (fromList) {
            // 从列表过来的返回列表 并且也会提示草稿箱需要刷新
            EventBus.getDefault().post(new UpdateCardListEvent());
            super.onBackPressed();
        } else {
            // 直接去首页
            MainActivity.start(activity);
        }

    }


    @Override
    public void onDestroy() {
        // Closes the database before the base class tears down.
        sqlDataManager.close();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QrClickEvent event) {
        // Only TypeConstant.VIDEO opens the video player. Every other media type is treated as
        // voice.
        if (event.getMediaType() == TypeConstant.VIDEO) {
            // 视频走播放器
            PlayVideoActivity.startFromQrCode(activity, event.getUrl(), 1);
        } else {
            // 播放语音
            PlayVoiceActivity.startFromQrcode(activity, event.getUrl(), 1);
        }
    }

    @Override
    protected void onScreenRotation(int rotation) {
        super.onScreenRotation(rotation);
        float ro;
        // rotation 为屏幕旋转角度
        switch (rotation) {
            case 0:
            case 180:
                ro = -90;
                break;
            case 90:
                ro = 0;
                break;
            case 270:
                ro = 180;
                break;
            default:
                ro = 0;
                break;
        }
        ViewCompat.setRotation(ivBack, ro);
        ViewCompat.setRotation(tvSide, ro);
        ViewCompat.setRotation(tvUnSide, ro);
        ViewCompat.setRotation(tvShare, ro);
        ViewCompat.setRotation(tvEdit, ro);
        ViewCompat.setRotation(tvReMake, ro);
        ViewCompat.setRotation(tvDelete, ro);
        ViewCompat.setRotation(tvSend, ro);
        ViewCompat.setRotation(tvComplete, ro);

    }

}
