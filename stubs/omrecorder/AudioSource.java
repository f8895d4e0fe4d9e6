/* Stand-in for omrecorder's AudioSource: the microphone settings an AudioRecord is opened with. */
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public interface AudioSource {

    AudioRecord open();

    int bufferSize();

    int frequency();

    int channels();

    int bitsPerSample();

    class Smart implements AudioSource {

        private final int source;
        private final int encoding;
        private final int channel;
        private final int frequency;

        public Smart(int source, int encoding, int channel, int frequency) {
            this.source = source;
            this.encoding = encoding;
            this.channel = channel;
            this.frequency = frequency;
        }

        @Override
        public AudioRecord open() {
            return new AudioRecord(source, frequency, channel, encoding, bufferSize());
        }

        @Override
        public int bufferSize() {
            return AudioRecord.getMinBufferSize(frequency, channel, encoding);
        }

        @Override
        public int frequency() {
            return frequency;
        }

        @Override
        public int channels() {
            return channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        }

        @Override
        public int bitsPerSample() {
            return encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }
    }
}
