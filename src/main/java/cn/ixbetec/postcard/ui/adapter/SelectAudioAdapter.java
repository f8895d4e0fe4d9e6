/*
 * Binds a list of audio entries into rows of a layout chosen by the caller, with BaseQuickAdapter
 * calling convert once per row.
 */
package cn.ixbetec.postcard.ui.adapter;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.AudioObj;
import cn.ixbetec.postcard.support.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectAudioAdapter extends BaseQuickAdapter<AudioObj> {

    /**
     * The layout given here must contain tv_music_name and tv_music_size, because convert writes
     * to those ids.
     */
    public SelectAudioAdapter(int layoutResId, List<AudioObj> data) {
        super(layoutResId, data);
    }

    /**
     * Each row shows the audio's display name and its size as formatted by FileUtils.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioObj audio) {
        baseViewHolder.setText(R.id.tv_music_name, audio.getDisplayName());
        baseViewHolder.setText(R.id.tv_music_size, FileUtils.formatFileSize(audio.getSize()));
    }
}
