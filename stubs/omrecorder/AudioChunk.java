/* Stand-in for omrecorder's AudioChunk: one buffer of PCM bytes pulled from the microphone. */
package omrecorder;

public class AudioChunk {

    final byte[] bytes;

    AudioChunk(byte[] buffer, int length) {
        bytes = java.util.Arrays.copyOf(buffer, length);
    }
}
