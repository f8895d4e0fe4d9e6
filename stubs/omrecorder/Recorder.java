/* Stand-in for omrecorder's Recorder. */
package omrecorder;

import java.io.IOException;

public interface Recorder {

    void startRecording();

    void stopRecording() throws IOException;

    void pauseRecording();

    void resumeRecording();
}
