/* Stand-in for omrecorder's OmRecorder: a recorder that writes the microphone to a WAV file. */
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OmRecorder {

    public static Recorder wav(PullTransport transport, File file) {
        return new Wav(transport, file);
    }

    private static class Wav implements Recorder {

        private final PullTransport transport;
        private final File file;
        private OutputStream out;

        Wav(PullTransport transport, File file) {
            this.transport = transport;
            this.file = file;
        }

        @Override
        public void startRecording() {
            try {
                out = new FileOutputStream(file);
                out.write(new byte[44]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            transport.start(out);
        }

        /** Ends the recording and writes the RIFF header for the PCM data written. */
        @Override
        public void stopRecording() throws IOException {
            if (out == null) {
                return;
            }
            try {
                transport.stop();
            } finally {
                out.close();
                out = null;
            }
            AudioSource source = transport.source();
            int channels = source.channels();
            int bits = source.bitsPerSample();
            int rate = source.frequency();
            try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
                int data = (int) wav.length() - 44;
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes())
                        .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                        .putInt(rate).putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
                        .putShort((short) bits).put("data".getBytes()).putInt(data);
                wav.write(header.array());
            }
        }

        @Override
        public void pauseRecording() {
            transport.pause();
        }

        @Override
        public void resumeRecording() {
            transport.resume();
        }
    }
}
