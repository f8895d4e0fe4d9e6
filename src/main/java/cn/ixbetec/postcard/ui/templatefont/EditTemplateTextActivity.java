/*
 * Lets the user edit the text of one postcard template element (message, sender address, send
 * date, sender, postcode or seal) and saves it through the open data provider. open4result passes
 * the book id, content id and element model as extras, and onCreate reads them before anything
 * else runs. The element name then picks the title, the input type, the character limit and
 * whether the wish and location rows appear. For an address, a location fix starts a reverse
 * geocode whose places fill mLocationList for the picker. Location and wish update events replace
 * the edited text, and clickSave writes it into editModels, sends them and returns the saved
 * elements to the caller.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookTextContentExpandModel;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.WishObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.LocationHelper;
import cn.ixbetec.postcard.support.event.LocationUpdateEvent;
import cn.ixbetec.postcard.support.event.WishUpdateEvent;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

import timber.log.Timber;

/***
 * 编辑模板文字：内容信息、寄件地址、寄件时间、寄件人、邮编、印章
 */
public class EditTemplateTextActivity extends BaseActivity implements EventBusSubscriber {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.ll_top_controller)
    FrameLayout llTopController;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_center)
    ImageView ivCenter;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.ll_bottom_controller)
    FrameLayout llBottomController;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_location)
    ImageView ivLocation;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @Bind(R.id.fl_location)
    FrameLayout flLocation;
    @Bind(R.id.iv_wish)
    ImageView ivWish;
    @Bind(R.id.tv_wish)
    TextView tvWish;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.fl_wish)
    FrameLayout flWish;

    private String bookId;
    private TFOpenDataProvider tfOpenDataProvider;
    private String contentId;
    private TFOBookElementModel elementModel;
    /**
     * Models written on save: for a postcode, the postcode elements taken from the cached book
     * copy, which receive one character each; for any other element, a one-item list holding
     * elementModel itself.
     */
    private List<TFOBookElementModel> editModels;
    /**
     * Set on the first fix with usable coordinates, so later fixes from the still-running location
     * helper start no further geocode searches.
     */
    private boolean hasLocation;

    private String mProvince;
    private String mCity;
    /**
     * Places gathered from the reverse geocode result; clickLocation passes whatever has arrived
     * so far, which is empty before the search answers.
     */
    private ArrayList<PoiInfo> mLocationList;
    private LocationHelper locationHelper;
    private GeoCoder mSearch;

    /**
     * Element content as it was when the screen opened, returned beside the saved elements as a
     * one-entry from_element_content_list.
     */
    private String orgContent;

    /**
     * Limit in counted characters as getNumberCount measures them; a value of 0 or less hides the
     * tip and adds no text watcher.
     */
    int maxTextCount;

    /**
     * The extra keys written here are the ones onCreate reads, so a change must be made in both
     * places.
     */
    public static void open4result(Activity context, int requestCode, String bookId, String contentId, TFOBookElementModel elementModel) {
        Intent intent = new Intent(context, EditTemplateTextActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("book_id", bookId);
        intent.putExtra("element_model", elementModel);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_template_text);
        ButterKnife.bind(this);
        ActivityUtils.setStatusBarColor(activity, getResources().getColor(R.color.text_color_main));
        mLocationList = new ArrayList<>();
        tfOpenDataProvider = TFOpenDataProvider.get();
        bookId = getIntent().getStringExtra("book_id");
        contentId = getIntent().getStringExtra("content_id");
        // elementModel and its text-content expand model are dereferenced below without checks, so
        // callers must always supply the element_model extra.
        elementModel = getIntent().getParcelableExtra("element_model");
        String elementName = elementModel.getElementName();
        String title = "编辑文字";
        maxTextCount = elementModel.getTextContentExpand().getMaxTextCount();
        // Must follow the read of elementModel, because getEditModels branches on its element
        // name.
        editModels = getEditModels();
        orgContent = elementModel.getElementContent();
        if (elementName.equals("send_message")) {
            flWish.setVisibility(View.VISIBLE);
        } else {
            flWish.setVisibility(View.GONE);
        }
//        先判断是否为默认文字,如果是则显示空
        if (elementModel.getElementContent().contains("单击进行内容信息编辑")) {
            etContent.setText("");
        } else {
            etContent.setText(elementModel.getElementContent());
        }


        // A postcode is edited as one numeric string built by joining the digit elements in order;
        // six elements holding 1, 0, 0, 0, 8 and 0 give "100080" and a limit of 6.
        if (elementName.contains("postcode")) {
            maxTextCount = editModels.size();
            StringBuilder postCode = new StringBuilder(6);
            for (TFOBookElementModel bookElementModel : editModels) {
                postCode.append(bookElementModel.getElementContent());
            }
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setText(postCode);
            title = "请填写本地邮编";
        } else if (elementName.equals("send_message")) {
            title = "请填写内容信息";
        } else if (elementName.equals("send_address")) {
            title = "请填写寄件地址";
            setupLocation();
        } else if ("send_date".equals(elementName)) {
            title = "请填写寄件时间";
        } else if ("sender".equals(elementName)) {
            title = "请填写寄件人";
        } else if ("seal".equals(elementName)) {
            title = "请填写邮编信息";
            // Line breaks are removed so the seal text is edited as a single line.
            etContent.setText(elementModel.getElementContent().replace("\n", ""));
        }
        tvHeaderTitle.setText(title);
        etContent.setHint(title);
        if (elementName.equals("send_address")) {
            flLocation.setVisibility(View.VISIBLE);
            tvAddress.setText(elementModel.getElementContent());
        } else {
            flLocation.setVisibility(View.GONE);
        }
        // Moves the cursor to the end of the text just set, so that typing appends to it.
        etContent.setSelection(etContent.getText().length());
        tvTip.setVisibility(maxTextCount > 0 ? View.VISIBLE : View.GONE);
        if(maxTextCount > 0) {
            setCount();

//            监听EditText的文字个数
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int selectS = etContent.getSelectionStart();
                    int selectE = etContent.getSelectionEnd();
                    // When over the limit, removes the character just before the cursor (through
                    // the selection end). setTextKeepState keeps the cursor where it was. A text set
                    // whole, such as a chosen wish, leaves the cursor at 0: its last character goes.
                    if (getNumberCount(s) > maxTextCount) {
                        if (selectS == 0) {
                            selectS = selectE = s.length();
                        }
                        selectS--;
                        s.delete(selectS, selectE);//删除多出来的字符
                        etContent.setTextKeepState(s);
                    }
                    setCount();
                }
            });
        }
    }

    /**
     * Counts the trimmed text for the limit: ASCII digits and letters count as half a character
     * each, rounded down over the whole text, and every other character counts as one. For
     * example, "你好ab" has 4 characters, 2 of them ASCII, giving 2 + 2/2 = 3. For a postcode every
     * character counts as one.
     */
    private int getNumberCount(Editable s) {
        String str = s.toString().trim();
        if (str == null || "".equals(str)) {
            str = "";
        }
        String numStr = "";
//下面的代码是求出字符串的字数，数字和字母每两个算一个字，其他字符每个算一个字
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {// 数字
                numStr = numStr + str.charAt(i);
            }
            if (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') {// 大写字母
                numStr = numStr + str.charAt(i);
            }
            if (str.charAt(i) >= 'a' && str.charAt(i) <= 'z') {// 小写字母
                numStr = numStr + str.charAt(i);
            }
        }
        int charCount = 0;
        if(elementModel.getElementName().contains("postcode")) {
            charCount = str.length();
        } else {
            // Integer division makes an odd number of ASCII characters round down; "abc" counts as
            // 1.
            charCount = (str.length() - numStr.length()) + numStr.length() / 2;
        }
        return charCount;
    }

    /**
     * Starts positioning for the address field. Only the first fix with usable coordinates records
     * province and city and launches one reverse geocode; every other callback returns early.
     */
    private void setupLocation() {
        locationHelper = new LocationHelper(activity, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null)
                    return;
                if (!hasLocation) {
                    double lat = bdLocation.getLatitude();
                    double lng = bdLocation.getLongitude();
                    // A fix with a zero or Double.MIN_VALUE coordinate is treated as no fix;
                    // hasLocation stays false, so a later callback can still succeed.
                    if (lat == 0 || lng == 0 || lat == Double.MIN_VALUE || lng == Double.MIN_VALUE) {
                        return;
                    }
                    hasLocation = true;

                    Address address = bdLocation.getAddress();
                    mProvince = address.province;
                    mCity = address.city;
                    // The geocoder is created only here, which is why onDestroy checks it for null
                    // before destroying it.
                    mSearch = GeoCoder.newInstance();
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    LatLng loc = new LatLng(lat, lng);
                    option.location(loc);
                    mSearch.reverseGeoCode(option);
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            // Every reverse-geocode POI is appended to mLocationList, which
                            // clickLocation later hands to SelectLocationActivity. A failed search
                            // or one with no places has no list.
                            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                            if (poiList != null) {
                                for (PoiInfo poiInfo : poiList) {
                                    mLocationList.add(poiInfo);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        // Called after the listener is set up, so the first fix already reaches the handler above.
        locationHelper.startLocation();
    }

    private List<TFOBookElementModel> getEditModels() {
        List<TFOBookElementModel> editModels;
        if (elementModel.getElementName().contains("postcode")) {
            // Reads the postcode elements from the cached copy of the book model; their count
            // later fixes both the limit and the length clickSave expects.
            editModels = BookTransformUtil.getSenderPostCodeElements(BookModelCache.getInstance().getCopyBookModel());
        } else {
            editModels = Collections.singletonList(elementModel);
        }
        return editModels;
    }

    /**
     * Shows the limit minus the current count; with a limit of 20 and the text "你好ab" (counted as
     * 3) it reads 还可以输入17字.
     */
    private void setCount() {
        int canInput = maxTextCount - getNumberCount(etContent.getText());
        tvTip.setText(String.format(Locale.CHINA, "还可以输入%d字", canInput));
    }

    /**
     * Trims the text and turns each newline into <br/> before storing it. With several models, an
     * empty text clears them all; otherwise the text length must equal the model count, and model
     * i gets character i, so "100080" fills six elements one digit each. Any other length shows a
     * toast and sends nothing. A single model receives the whole string.
     */
    public void clickSave(View view) {
        String contentStr = etContent.getText().toString().trim();
        String savedContent = contentStr.replaceAll("\\n", "<br/>");
        if (editModels.size() > 1) {
            if (TextUtils.isEmpty(contentStr)) {
                for (int index = 0; index < editModels.size(); index++) {
                    editModels.get(index).setElementContent("");
                }
            } else {
                if (savedContent.length() != editModels.size()) {
                    showToast("邮编不正确");
                    return;
                }
                for (int index = 0; index < editModels.size(); index++) {
                    editModels.get(index).setElementContent(savedContent.substring(index, index + 1));
                }
            }
        } else {
            editModels.get(0).setElementContent(savedContent);
            TFOBookTextContentExpandModel expandModel = editModels.get(0).getTextContentExpand();
            if (elementModel.getElementName().equals("send_message")) {
                expandModel.setTextColor(expandModel.getTextColor());
            }
        }

        // The request runs through the shared io scheduler transformer, and the subscription is
        // added through addSubscription. The result is set and the screen closed only when the
        // response reports success; a failed response leaves the screen open, and an error is only
        // logged.
        addSubscription(tfOpenDataProvider.editTextList(editModels)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(new Action1<TFOBaseResponse>() {
                    @Override
                    public void call(TFOBaseResponse response) {
                        if (response.success()) {
                            Intent intent = new Intent();
                            // The response data is cast to EditTextList, whose element list is
                            // returned to the caller as element_model_list.
                            intent.putParcelableArrayListExtra("element_model_list", (ArrayList<? extends Parcelable>) ((EditTextList) response.getData()).getElementList());
                            List<String> originContentList = new ArrayList<>();
                            originContentList.add(orgContent);
                            intent.putStringArrayListExtra("from_element_content_list", (ArrayList<String>) originContentList);
                            // Returns the content id it was opened with, so the caller can tell
                            // which content the saved elements belong to.
                            intent.putExtra("content_id", contentId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable);
                    }
                }));
    }

    public void clickFinish(View view) {
        // Leaves through the normal back path, so nothing typed since the last save is stored.
        onBackPressed();
    }

    public void clickLocation(View view) {
        SelectLocationActivity.open(this, mLocationList);
    }

    public void clickWish(View view) {
        ClickWishActivity.open(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Subscribe
    public void onEvent(LocationUpdateEvent addressEvent) {
        PoiInfo poiInfo = addressEvent.getPoiInfo();
        String adrs = poiInfo.name.replace(" ", "").replace("（", "(").replace("）", ")");
        if (adrs.contains("(")) {
            adrs = adrs.substring(0, adrs.indexOf("("));
        }
        String str = mProvince + mCity + adrs;
        // Cuts the address to maxTextCount chars by plain length, not by the half-width count used
        // in getNumberCount. A limit of 0 means no limit.
        if (maxTextCount > 0 && str.length() >= maxTextCount) {
            String content = str.substring(0, maxTextCount);
            etContent.setText(content);
            tvAddress.setText(adrs);
        } else {
            etContent.setSelection(etContent.getText().length());
            etContent.setText(str);
            tvAddress.setText(adrs);
        }
    }

    @Subscribe
    public void onEvent(WishUpdateEvent wishEvent) {
        WishObj wishObj = wishEvent.getWishObj();
        etContent.setText(wishObj.getWish());
    }
}
