/*
 * Shows the user's contacts in a pull-to-refresh list and lets the user add, edit or delete them.
 * ContactListPresenter loads the list on create, on every resume and on every pull. The results
 * reach reqContactListSuccess and go to a MyContactAdapter built over contactInfoObjList. Add and
 * edit open AddContactActivity. Delete first asks in a dialog, then calls reqDelContact, and
 * deleteContactSuccess removes the item from the adapter.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.ContactInfoObj;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.ui.adapter.MyContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListActivity extends MVPBaseActivity<ContactListPresenter> implements ContactListPresenter.ContactListView {
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.iv_title_view)
    ImageView ivTitleView;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.swLayout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.tv_addContact)
    TextView tvAddContact;
    private List<ContactInfoObj> contactInfoObjList;
    MyContactAdapter adapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ContactListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
        ActivityUtils.setTransparentStatusBar(activity);
        tvHeaderTitle.setText("我的通讯录");
        ivBack.setOnClickListener(v -> finish());
        // Must exist before setupView, because the adapter is constructed with this list.
        contactInfoObjList = new ArrayList<>();
        setupView();
        presenter.reqContactList();


    }

    private void setupView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new MyContactAdapter(this, contactInfoObjList);
        recycler.setLayoutManager(linearLayoutManager);

        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<ContactInfoObj>() {
            @Override
            public void onClickItem(View view, ContactInfoObj contact) {
                // One listener serves both item buttons. The clicked view's id picks the action,
                // and any other id does nothing.
                switch (view.getId()) {

                    case R.id.tv_edit:
                        AddContactActivity.open(activity, contact);
                        break;
                    case R.id.tv_delete:
                        // Deletion is requested only from the positive button, and both buttons
                        // dismiss the dialog first.
                        TFDialog tfDialog = TFDialog.newInstance();
                        tfDialog
                                .setMessage("确定要删除吗?")
                                .setTitle("提示")
                                .setNegativeButton("取消", v -> tfDialog.dismiss())
                                .setPositiveButton("确定", v -> {
                                    tfDialog.dismiss();
                                    presenter.reqDelContact(contact);
                                }).show(getSupportFragmentManager(),"");
                        break;
                }

            }
        });

        swLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reqContactList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs whenever the screen comes back from AddContactActivity, so added or edited contacts
        // appear without a manual pull. It also runs right after onCreate on first start.
        presenter.reqContactList();
    }

    @OnClick(R.id.tv_addContact)
    public void addContact(View view){
        AddContactActivity.open(activity);

    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
dismissProgressDialog();
        // Clears the pull spinner too, since a refresh started by pulling can end here as well as
        // in reqContactListSuccess.
        swLayout.setRefreshing(false);
    }

    @Override
    public void reqContactListSuccess(List<ContactInfoObj> contactInfoObjs) {
        swLayout.setRefreshing(false);
        adapter.addAllDate(contactInfoObjs);
    }

    @Override
    public void deleteContactSuccess(ContactInfoObj contactInfoObj) {
        // Removes only the deleted contact, then redraws the whole list.
        adapter.removeContactObj(contactInfoObj);
        adapter.notifyDataSetChanged();

    }
}
