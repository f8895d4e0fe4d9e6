/*
 * Shows a vertical list of greetings loaded from the server; tapping one posts it on the default
 * EventBus as a WishUpdateEvent and closes the screen. onCreate binds the views, builds the
 * adapter over an empty list, then starts the request. The response fills that same list in place
 * and notifies the adapter. The back icon only finishes the activity and posts nothing.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.WishObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.support.event.WishUpdateEvent;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.adapter.SelectWishAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import timber.log.Timber;

public class ClickWishActivity extends BaseActivity {

  public static void open(Context context) {
    context.startActivity(new Intent(context, ClickWishActivity.class));
  }

  @Bind(R.id.iv_back)
  ImageView ivBack;

  @Bind(R.id.tv_header_title)
  TextView tvHeaderTitle;

  @Bind(R.id.rc_location)
  RecyclerView rcLocation;

  /**
   * This list is shared with the adapter and is filled in place, never replaced, so the adapter
   * sees new items after notifyDataSetChanged.
   */
  private ArrayList<WishObj> mWishObjArrayList;
  private SelectWishAdapter mAdapter;
  /**
   * This staging list receives the parsed response before it is copied into mWishObjArrayList.
   */
  private ArrayList<WishObj> mWishObjList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_click_wish);
    ButterKnife.bind(this);

    tvHeaderTitle.setText("祝福语");

    mWishObjArrayList = new ArrayList<>();
    mWishObjList = new ArrayList<>();
    // setupView must run before the request so that mAdapter exists when the response callback
    // calls notifyDataSetChanged.
    setupView();
    reqGreetingsData();
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });


  }

  /**
   * 获取祝福语呢数据
   */
  private void reqGreetingsData() {
    // Errors are only logged, and a response whose success() is false is ignored, so in either
    // case the list stays empty.
    addSubscription(ApiClient.getPostcardApi().getGreetings().compose(SchedulerTransformers.<ApiResponse<String[]>>ioTransformer())
        .subscribe(new Action1<ApiResponse<String[]>>() {
          @Override
          public void call(ApiResponse<String[]> apiResponse) {
            if (apiResponse.success()) {
              for (int i = 0; i < apiResponse.getData().length; i++) {
                // Each returned string becomes one WishObj, so three strings give three rows.
                WishObj wishObj = new WishObj(apiResponse.getData()[i]);
                mWishObjList.add(wishObj);
              }
              mWishObjArrayList.addAll(mWishObjList);
              mAdapter.notifyDataSetChanged();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Timber.e(throwable);
          }
        }));
  }

  /**
   * 初始化view
   */
  private void setupView() {
    mAdapter = new SelectWishAdapter(this, mWishObjArrayList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rcLocation.setLayoutManager(layoutManager);
    rcLocation.setAdapter(mAdapter);
    mAdapter.setOnItemClick(new ItemClickListener<WishObj>() {
      @Override
      public void onClickItem(View view, WishObj entity) {
        // The chosen greeting is passed on only through this event, not as an activity result, so
        // it must be posted before finish.
        EventBus.getDefault().post(new WishUpdateEvent(entity));
        finish();
      }
    });
  }
}
