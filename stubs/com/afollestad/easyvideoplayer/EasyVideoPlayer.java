/*
 * Stand-in for easyvideoplayer's EasyVideoPlayer: plays a source through android.media.MediaPlayer
 * onto a TextureView, without controls of its own.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Lacks the library player's public getCurrentPosition, getDuration, stop, reset and release;
 * release here is private and runs from setSource and on detach.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private EasyVideoCallback callback;
    private MediaPlayer player;
    private Surface surface;
    private boolean autoPlay;
    private boolean prepared;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /** There are no controls of its own to show. */
    public void disableControls() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        release();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            callback.onPrepared(this);
            if (autoPlay) {
                start();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> callback.onBuffering(percent));
        player.setOnCompletionListener(mp -> callback.onCompletion(this));
        player.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        try {
            player.setDataSource(getContext(), source);
            callback.onPreparing(this);
            player.prepareAsync();
        } catch (IOException e) {
            callback.onError(this, e);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void start() {
        if (prepared) {
            player.start();
            callback.onStarted(this);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            callback.onPaused(this);
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        if (player != null) {
            player.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
