/*
 * Stand-in for camerakit's CameraView (a camera device, not rebuilt). A capture hands the
 * listener a JPEG of the picture file named by the system property "standin.camera.picture",
 * else of a plain frame; a video hands over a copy of the file named by "standin.camera.video",
 * else a small empty MP4 file. Facing and flash are held state.
 */
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraView extends FrameLayout {

    /** ftyp box of an MP4 with no tracks. */
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
            0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    private CameraListener listener;
    private boolean started;
    private boolean recording;
    private boolean cropOutput;
    private int facing;
    private int flash;
    private int method;
    private int jpegQuality = 100;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        recording = false;
        started = false;
    }

    /** Back (0) to front (1) and back; returns the new facing. */
    public int toggleFacing() {
        facing = 1 - facing;
        return facing;
    }

    /** Off (0), on (1), auto (2), off...; returns the new flash mode. */
    public int toggleFlash() {
        flash = (flash + 1) % 3;
        return flash;
    }

    public void captureImage() {
        if (!started || listener == null) {
            return;
        }
        String path = System.getProperty("standin.camera.picture");
        Bitmap frame = path != null ? BitmapFactory.decodeFile(path) : null;
        if (frame == null) {
            // The back sensor's landscape frame, one solid colour.
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF607D8B);
        }
        if (cropOutput && getWidth() > 0 && getHeight() > 0) {
            frame = cropTo(frame, getHeight(), getWidth());
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
        listener.onPictureTaken(jpeg.toByteArray());
    }

    /** The centre of the frame with the aspect of w:h. */
    private static Bitmap cropTo(Bitmap frame, int w, int h) {
        int fw = frame.getWidth(), fh = frame.getHeight();
        int cw = Math.min(fw, fh * w / h), ch = Math.min(fh, fw * h / w);
        return Bitmap.createBitmap(frame, (fw - cw) / 2, (fh - ch) / 2, cw, ch);
    }

    public void startRecordingVideo() {
        recording = started;
    }

    public void stopRecordingVideo() {
        if (!recording) {
            return;
        }
        recording = false;
        File video = new File(getContext().getExternalFilesDir(null), "video.mp4");
        String path = System.getProperty("standin.camera.video");
        try (OutputStream out = new FileOutputStream(video)) {
            if (path == null) {
                out.write(EMPTY_MP4);
            } else {
                try (InputStream in = new FileInputStream(path)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (listener != null) {
            listener.onVideoTaken(video);
        }
    }
}
