// Stand-in for Vitamio's MediaPlayer, a native video decoder and renderer that no registry serves
// here. It decodes and draws nothing: it keeps the player's state (source, display, looping, speed,
// playing or not) and, once prepareAsync is called, reports on the main thread that the source is
// prepared and the video size that android.media.MediaMetadataRetriever reads from it.
package io.vov.vitamio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {
    private String dataSource;
    private SurfaceHolder display;
    private boolean looping;
    private float playbackSpeed = 1;
    private boolean playing;
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * Reports later on the main thread, so listeners set after this call still hear of it.
     */
    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int width;
                int height;
                try {
                    retriever.setDataSource(dataSource);
                    width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    retriever.release();
                } catch (Exception e) {
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
        display = null;
    }

    public void release() {
        reset();
    }
}
