/*
 * Shows the audio files returned by AudioProvider in a vertical list and opens PlayVoiceActivity
 * for the file the user taps. The book context that start puts into the intent is read in onCreate
 * and passed on to the next screen unchanged. onCreate has to build the list and the adapter
 * before the first load, because setUpView fills that shared list and hands it to mAdapter.
 * Pull-to-refresh clears the list and runs the same load again. A file of 20 MB or more opens a
 * dialog instead of the player.
 */
package cn.ixbetec.postcard.ui.selectvideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.AudioObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.dialog.VideoAndAudioDialog;
import cn.ixbetec.postcard.ui.adapter.SelectAudioAdapter;
import cn.ixbetec.postcard.ui.common.AudioProvider;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.rl_header)
    RelativeLayout rlHeader;
    @Bind(R.id.view)
    TextView view;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private SelectAudioAdapter mAdapter;


    private MediaPlayer mediaPlayer;
    private List<AudioObj> mAudioObjList;
    private boolean fromPlay;
    private boolean againEdit;
    private boolean fromList;
    private TFOBookModel bookModel;
    private String bookId;
    private boolean isReUpload;


    /**
     * Puts no extras in the intent, so onCreate falls back to its defaults: bookId and bookModel
     * are null and every flag is false.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SelectMusicActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String bookId, String path, TFOBookModel model, boolean fromList, boolean againEdit, boolean isReUpload) {
        Intent intent = new Intent(context, SelectMusicActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("bookModel", model);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("isReUpload", isReUpload);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("bookId");
        String path = getIntent().getStringExtra("path");
        fromList = getIntent().getBooleanExtra("fromList", false);
        bookModel = getIntent().getParcelableExtra("bookModel");
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        // start never puts a fromPlay extra, so this flag is false for both launch methods.
        fromPlay = getIntent().getBooleanExtra("fromPlay", false);
        isReUpload = getIntent().getBooleanExtra("isReUpload", false);
        tvHeaderTitle.setText("乐库");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before setUpAdapter runs, because the adapter is built around this
        // same instance.
        mAudioObjList = new ArrayList<>();
        // setUpAdapter must run before setUpView, since setUpView calls mAdapter and would fail
        // while it is still null.
        setUpAdapter();
        setUpView();
    }

    /**
     * Appends to mAudioObjList rather than replacing it, so a caller that reloads must clear the
     * list first or every entry shows twice.
     */
    private void setUpView() {
        // The provider is read directly inside this call, so the spinner can be turned off
        // straight away; on the first load this call does nothing.
        swipeLayout.setRefreshing(false);
        AudioProvider audioProvider = new AudioProvider(activity);
        List<AudioObj> list = audioProvider.getList();
        mAudioObjList.addAll(list);
        // The adapter is given the same list instance it was built with, now holding the rows just
        // loaded.
        mAdapter.setNewData(mAudioObjList);
    }

    private void setUpAdapter() {
        mAdapter = new SelectAudioAdapter(R.layout.item_select_audio_item, mAudioObjList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so the item is one of the rows in
                // mAudioObjList.
                AudioObj item = (AudioObj) adapter.getItem(position);
                // files of 20 MB or more are rejected with a dialog
                if (item.getSize() >= 20 * 1024 * 1024) {
                    // The limit is 20 × 1024 × 1024 = 20,971,520 bytes, so a file of exactly that
                    // size is also refused. It gets the dialog_audio message, and the player is
                    // not opened.
                    VideoAndAudioDialog dialog = VideoAndAudioDialog.newInstance();
                    dialog.setContent(getResources().getString(R.string.dialog_audio));
                    // The dialog is shown with an empty fragment tag.
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    // The path is read from getData at the same position as item. A fixed false is
                    // passed between againEdit and isReUpload, while the other values from the
                    // intent are passed through as they are.
                    PlayVoiceActivity.start(SelectMusicActivity.this, bookId, ((AudioObj) adapter.getData().get(position)).getPath(), bookModel, fromList, againEdit, false,isReUpload);
                }
            }
        });
        // Each pull rebuilds the list from the provider instead of keeping the previous rows.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAudioObjList.clear();
                setUpView();
            }
        });
    }
}
