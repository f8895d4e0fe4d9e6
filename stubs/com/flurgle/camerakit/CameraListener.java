/* Stand-in for camerakit's CameraListener: what a capture hands back. */
package com.flurgle.camerakit;

import java.io.File;

public abstract class CameraListener {

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
