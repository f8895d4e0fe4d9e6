/*
 * Stand-in for omrecorder's PullTransport: pulls PCM from android.media.AudioRecord on a thread
 * of its own and writes it to a stream.
 */
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {

    AudioSource source();

    void start(OutputStream out);

    /** Ends pulling and waits for it; throws what writing met. */
    void stop() throws IOException;

    void pause();

    void resume();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {

        private final AudioSource source;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean pulling;
        private volatile boolean paused;
        private Thread thread;
        private IOException failure;

        public Default(AudioSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public AudioSource source() {
            return source;
        }

        @Override
        public void start(OutputStream out) {
            pulling = true;
            paused = false;
            failure = null;
            thread = new Thread(() -> pull(out), "omrecorder");
            thread.start();
        }

        private void pull(OutputStream out) {
            AudioRecord record = source.open();
            byte[] buffer = new byte[source.bufferSize()];
            long byteRate = source.frequency() * source.channels() * source.bitsPerSample() / 8;
            long begin = System.currentTimeMillis();
            long pulled = 0;
            record.startRecording();
            try {
                while (pulling) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0 && !paused) {
                        out.write(buffer, 0, n);
                        // This stub calls the listener on the pull thread and throws on a null
                        // listener; omrecorder skips a null listener and posts each chunk to the
                        // main thread.
                        listener.onAudioChunkPulled(new AudioChunk(buffer, n));
                    }
                    // A microphone delivers in real time; keep to it where a read does not block.
                    pulled += Math.max(n, 0);
                    long ahead = pulled * 1000 / byteRate - (System.currentTimeMillis() - begin);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            } catch (IOException e) {
                failure = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                record.stop();
                record.release();
            }
        }

        @Override
        public void stop() throws IOException {
            pulling = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure != null) {
                throw failure;
            }
        }

        @Override
        public void pause() {
            paused = true;
        }

        @Override
        public void resume() {
            paused = false;
        }
    }
}
