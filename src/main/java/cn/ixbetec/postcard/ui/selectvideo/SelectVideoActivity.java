/*
 * Shows the videos returned by VideoProvider in a four-column grid and opens PlayVideoActivity for
 * the video the user taps. onCreate reads the book context from the intent extras, binds the
 * views, then builds the adapter before the first load, because setUpView fills the shared
 * mVideoObjList and passes it to mAdapter. Pull-to-refresh clears that list and runs the same load
 * again. A video of 20 MB or more opens a dialog instead of the player.
 */
package cn.ixbetec.postcard.ui.selectvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.VideoObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.dialog.VideoAndAudioDialog;
import cn.ixbetec.postcard.ui.adapter.SelectVideoAdapter;
import cn.ixbetec.postcard.ui.common.VideoProvider;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.rl_header)
    RelativeLayout rlHeader;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private SelectVideoAdapter mAdapter;
    private List<VideoObj> mVideoObjList;
    private boolean fromList;
    private String bookId;
    private boolean againEdit;
    private TFOBookModel bookModel;
    private boolean isReUpload;


    /**
     * Launches with no extras, so bookId and bookModel are null and all flags are false in
     * onCreate.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SelectVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keys must match those read in onCreate.
     */
    public static void start(Context context, String bookId, String path, TFOBookModel model, boolean fromList, boolean againEdit,boolean isReUpload) {
        Intent intent = new Intent(context, SelectVideoActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("bookModel", model);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("isReUpload",isReUpload);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("bookId");
        String path = getIntent().getStringExtra("path");
        fromList = getIntent().getBooleanExtra("fromList", false);
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        isReUpload = getIntent().getBooleanExtra("isReUpload", false);
        bookModel = getIntent().getParcelableExtra("bookModel");
        tvHeaderTitle.setText("影集");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before setUpAdapter so that the adapter and setUpView share one list.
        mVideoObjList = new ArrayList<>();
        setUpAdapter();
        // Must follow setUpAdapter, because setUpView uses mAdapter.
        setUpView();
    }

    /**
     * Appends to mVideoObjList instead of replacing it, so a caller that reloads must clear the
     * list first or every video appears twice.
     */
    private void setUpView() {
        // The provider is read synchronously below, so the refresh spinner can be turned off at
        // once.
        swipeLayout.setRefreshing(false);
        VideoProvider videoProvider = new VideoProvider(activity);
        List<VideoObj> list = videoProvider.getList();
        mVideoObjList.addAll(list);
        mAdapter.setNewData(mVideoObjList);
    }

    private void setUpAdapter() {
        mAdapter = new SelectVideoAdapter(R.layout.item_select_video_item, mVideoObjList);
        // Four columns per row, so for example 10 videos fill three rows of 4, 4 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoObj item = (VideoObj) adapter.getItem(position);
                // files of 20 MB or more are rejected with a dialog
                if (item.getSize() >= 20 * 1024 * 1024) {
                    // Reached when the size is at least 20 × 1024 × 1024 = 20,971,520 bytes, so a
                    // file of exactly that size is refused with the dialog_video message.
                    VideoAndAudioDialog dialog = VideoAndAudioDialog.newInstance();
                    dialog.setContent(getResources().getString(R.string.dialog_video));
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    // Passes the path read at the tapped position, together with the intent values
                    // received in onCreate, to PlayVideoActivity.
                    PlayVideoActivity.start(SelectVideoActivity.this, bookId, ((VideoObj) adapter.getData().get(position)).getPath(), bookModel, fromList, againEdit,isReUpload);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The clear must come first, because setUpView adds to the list rather than
                // replacing it.
                mVideoObjList.clear();
                setUpView();
            }
        });
    }
}
