package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Vitamio's MediaPlayer, a native media engine: it decodes nothing. It keeps a
 * player's state and clock. Preparing reads the duration from the MP4 header (the mvhd box) of a
 * local file or of the file fetched over HTTP; then the clock plays, pauses, seeks and changes
 * speed, stands still while the buffer fills (a moment, at each start after preparing or seeking,
 * between MEDIA_INFO_BUFFERING_START and _END) and completes at the duration. A source that can't
 * be read gives MEDIA_ERROR_UNKNOWN. Listeners are called on the main thread.
 */
public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * A fixed 300 ms stall whatever the source, with one buffering update of 100; Vitamio's engine
     * waits on the data and reports the percent as it grows.
     */
    private static final long BUFFERING_MS = 300;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnErrorListener onError;
    private String path;
    private boolean prepared;
    private boolean released;
    private boolean playing;
    private boolean buffered;
    private boolean buffering;
    private long duration;
    private float speed = 1f;
    /**
     * The clock: position (ms) at uptime since, running on from there while it runs.
     */
    private long base;
    private long since;

    private final Runnable filled = new Runnable() {
        @Override
        public void run() {
            base = getCurrentPosition();
            buffering = false;
            buffered = true;
            update();
            if (onBufferingUpdate != null) {
                onBufferingUpdate.onBufferingUpdate(MediaPlayer.this, 100);
            }
            info(MEDIA_INFO_BUFFERING_END);
        }
    };

    private final Runnable ending = new Runnable() {
        @Override
        public void run() {
            base = duration;
            playing = false;
            update();
            if (onCompletion != null) {
                onCompletion.onCompletion(MediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        this.path = path;
    }

    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long length = readDuration(path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            prepared(length);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && onError != null) {
                                onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                            }
                        }
                    });
                }
            }
        }, "media-prepare").start();
    }

    private void prepared(long length) {
        if (released) {
            return;
        }
        duration = length;
        base = Math.min(base, duration);
        prepared = true;
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
        update();
    }

    /**
     * Before preparation this only records that playback is wanted.
     */
    public void start() {
        base = getCurrentPosition();
        if (prepared && base >= duration) {
            base = 0;
        }
        playing = true;
        update();
    }

    public void pause() {
        base = getCurrentPosition();
        playing = false;
        update();
    }

    public void seekTo(long msec) {
        base = Math.max(0, prepared ? Math.min(msec, duration) : msec);
        buffered = false;
        update();
    }

    public void setPlaybackSpeed(float speed) {
        base = getCurrentPosition();
        this.speed = speed;
        update();
    }

    public boolean isPlaying() {
        return prepared && playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!running()) {
            return base;
        }
        return Math.min(duration, base + (long) ((SystemClock.uptimeMillis() - since) * speed));
    }

    public int getBufferPercentage() {
        return buffered ? 100 : 0;
    }

    public void release() {
        released = true;
        prepared = false;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    private boolean running() {
        return prepared && playing && buffered;
    }

    /**
     * Restarts the clock from base and schedules what comes next: the end, or filling the buffer.
     */
    private void update() {
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(ending);
        if (running()) {
            handler.postDelayed(ending, (long) Math.ceil((duration - base) / speed));
        } else if (prepared && playing && !buffered && !buffering) {
            buffering = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    info(MEDIA_INFO_BUFFERING_START);
                }
            });
            handler.postDelayed(filled, BUFFERING_MS);
        }
    }

    private void info(int what) {
        if (onInfo != null) {
            onInfo.onInfo(this, what, 0);
        }
    }

    /**
     * The duration in ms from the mvhd box inside the moov box of an MP4 file.
     */
    static long readDuration(String path) throws IOException {
        InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new URL(path).openStream()
                : new FileInputStream(path.replaceFirst("^file:/*", "/"));
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            while (true) {
                long size = data.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                data.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = data.readLong();
                    header = 16;
                }
                String name = new String(type, StandardCharsets.US_ASCII);
                if (name.equals("mvhd")) {
                    int version = data.readUnsignedByte();
                    data.skipNBytes(version == 1 ? 3 + 16 : 3 + 8);
                    long timescale = data.readInt() & 0xFFFFFFFFL;
                    long units = version == 1 ? data.readLong() : data.readInt() & 0xFFFFFFFFL;
                    if (timescale == 0) {
                        throw new IOException("mvhd without a timescale: " + path);
                    }
                    return units * 1000 / timescale;
                }
                if (!name.equals("moov")) {
                    // A size of 0 means the box runs to the end of the file.
                    data.skipNBytes(size == 0 ? Long.MAX_VALUE : size - header);
                }
            }
        }
    }
}
