/*
 * Screen that lists Baidu POI results handed in by its caller and lets the user pick one. open
 * packs the list into the Intent under the key "poiInfoList". onCreate reads the list back and
 * feeds it to the RecyclerView adapter. A tap on a row posts a LocationUpdateEvent with that
 * PoiInfo on the default EventBus and closes the screen, so the selection reaches the caller only
 * through the event.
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
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.support.event.LocationUpdateEvent;
import cn.ixbetec.postcard.ui.adapter.SelectLocationAdapter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationActivity extends BaseActivity {
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rc_location)
    RecyclerView rcLocation;
    private ArrayList<PoiInfo> mPoiInfoList;
    private SelectLocationAdapter mAdapter;

    /**
     * Launch through this so the extra key matches the one onCreate reads; a different key would
     * leave the list unset.
     */
    public static void open(Context context, ArrayList<PoiInfo> poiInfoList) {
        Intent intent = new Intent(context, SelectLocationActivity.class);
        intent.putParcelableArrayListExtra("poiInfoList", poiInfoList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // Must run after setContentView and before any field use, since the @Bind fields stay null
        // until bound.
        ButterKnife.bind(this);
        tvHeaderTitle.setText("所在位置");
        mPoiInfoList = getIntent().getParcelableArrayListExtra("poiInfoList");
        setupView();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uses a vertical, non-reversed linear layout, so rows appear top to bottom in list order.
     */
    private void setupView() {
        mAdapter = new SelectLocationAdapter(this,mPoiInfoList);
        LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rcLocation.setLayoutManager(llm);
        rcLocation.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new ItemClickListener<PoiInfo>() {
            @Override
            public void onClickItem(View view, PoiInfo model) {
                // Any registered subscriber for LocationUpdateEvent receives the chosen PoiInfo;
                // finish then returns to the previous screen.
                EventBus.getDefault().post(new LocationUpdateEvent(model));
                finish();
            }
        });
    }
}
