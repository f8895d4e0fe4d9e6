/*
 * Screen for creating a new contact or editing one passed in the intent, using one form and one
 * presenter call for both. The region comes from AddAddressActivity through onActivityResult,
 * which fills provId, cityId and districtId. clickComplete validates the form and hands the values
 * to AddEditContactPresenter. On success, performSuccess shows a toast and leaves the screen. The
 * loading callbacks do nothing here.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.PhoneUtils;
import cn.ixbetec.postcard.ui.usercenter.address.AddAddressActivity;

/**
 * 添加联系人
 */
public class AddContactActivity extends MVPBaseActivity<AddEditContactPresenter> implements AddEditContactPresenter.ContactView {

    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;

    /**
     * Matches the address picker's result in onActivityResult, because the picker is started with
     * this code.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 110;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.et_detail_address)
    EditText etDetailAddress;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.btn_complete)
    TextView btnComplete;
    /**
     * Non-null only when the screen was opened with open(Context, ContactInfoObj), which puts it
     * in edit mode.
     */
    ContactInfoObj contactInfoObj = null;
    /**
     * Stays null for a new contact. In edit mode it holds the id as text, so an id of 42 becomes
     * "42".
     */
    private String contactId = null;
    private String provId = null;
    private String cityId = null;
    private String districtId = null;

    public static void open(Context context) {
        context.startActivity(new Intent(context, AddContactActivity.class));
    }

    /**
     * Parcels the contact under the "contactInfoObj" key that onCreate reads back.
     */
    public static void open(Context context, ContactInfoObj contactInfoObj) {
        Intent intent = new Intent(context, AddContactActivity.class);
        intent.putExtra("contactInfoObj", contactInfoObj);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);
        // Null when started through open(Context), which selects add mode below.
        contactInfoObj = getIntent().getParcelableExtra("contactInfoObj");

        if (contactInfoObj != null) {
            tvHeaderTitle.setText("编辑联系人");
            etName.setText(contactInfoObj.getContacts());
            etPhone.setText(contactInfoObj.getContactsPhone());
            // The three region names are joined with no separator, the same way onActivityResult
            // builds the text.
            tvCity.setText(contactInfoObj.getProv() + contactInfoObj.getCity() + contactInfoObj.getArea());
            etDetailAddress.setText(contactInfoObj.getAddress());
            // Only the value "1" checks the box, matching the "1"/"0" that clickComplete sends.
            checkbox.setChecked(contactInfoObj.getDefaultAddress().equals("1"));
            // The ids are kept as strings for the presenter, so saving an edit without reopening
            // the picker submits the contact's original region ids.
            contactId = contactInfoObj.getId() + "";
            provId = contactInfoObj.getProvid() + "";
            cityId = contactInfoObj.getCityid() + "";
            districtId = contactInfoObj.getAreaid() + "";
        } else {
            tvHeaderTitle.setText("添加联系人");
        }


        ivBack.setOnClickListener(v -> finish());
        tvCity.setOnClickListener(v -> {
            // The picked region comes back in onActivityResult under REQUEST_CODE_SELECT_ADDRESS.
            startActivityForResult(AddAddressActivity.start(activity), REQUEST_CODE_SELECT_ADDRESS);
        });


    }

    @Override
    protected AddEditContactPresenter createPresenter() {
        return new AddEditContactPresenter(this);
    }

    /**
     * Checks run in order and only the first failing one is toasted. An empty districtId means no
     * district has been picked.
     */
    @OnClick(R.id.btn_complete)
    public void clickComplete(View view) {
        String name = etName.getText().toString();
        String phoneNum = etPhone.getText().toString();
        String address = etDetailAddress.getText().toString();
        String isDefault = checkbox.isChecked() ? "1" : "0";
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号");
        } else if (!PhoneUtils.isValidPhone(phoneNum)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(districtId)) {
            showToast("请输入省份、城市、区县");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
        } else {
            // Name and address go through Uri.encode, while the phone and ids are sent unchanged.
            // For a new contact, contactId is still null here.
            presenter.addEditContact(
                    Uri.encode(address, "UTF-8"),
                    districtId,
                    cityId,
                    Uri.encode(name, "UTF-8"),
                    phoneNum,
                    isDefault,
                    contactId,
                    provId);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the earlier region text and ids untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_ADDRESS) {
                // The extras named "provId", "cityId" and "districtId" hold whole DistrictObj
                // values, not ids. A province without cities comes back without a city.
                DistrictObj districtProObj = data.getParcelableExtra("provId");
                DistrictObj districtCityObj = data.getParcelableExtra("cityId");
                DistrictObj districtDisObj = data.getParcelableExtra("districtId");
                // With no district, its name is empty, so the text holds only the province and
                // city names.
                String districtName = (districtDisObj == null ? "" : districtDisObj.getLocationName());

                // For example, a province named "A" with no city and no district gives the text
                // "A".
                tvCity.setText(districtProObj.getLocationName() + (districtCityObj == null ? "" : districtCityObj.getLocationName()) + districtName);
                provId = districtProObj.getLocationId();
                // Reset to null when no city comes back, so an earlier city id is not submitted
                // with a new province.
                cityId = districtCityObj == null ? null : districtCityObj.getLocationId();
                // With no district picked, districtId is null, which blocks submitting.
                if (districtDisObj != null) {
                    districtId = districtDisObj.getLocationId();
                } else {
                    districtId = null;
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void performSuccess() {

        // Going back returns to the contact list, whose onResume requests the list again.
        showToast("操作成功");
        onBackPressed();

    }
}
