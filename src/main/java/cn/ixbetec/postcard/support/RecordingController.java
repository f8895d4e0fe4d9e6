package cn.ixbetec.postcard.support;

/**
 * A recorder page that the recording screen's one capture button and skip drive.
 */
public interface RecordingController {

    void startRecording();

    void endRecording();

    void onSkip();
}
