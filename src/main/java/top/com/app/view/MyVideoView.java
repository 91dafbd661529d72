/*
 * Wraps a MediaPlayer in a SurfaceView. setVideoPath stores the path and calls openVideo, which
 * builds a fresh player only once both the path and surfaceHolder are set. Until preparation
 * reports back, isPrepared stays false. Queries then answer 0, while start and seekToPosition wait
 * in startWhenPrepared and seekWhenPrepared. The listener objects receive this view and work on
 * its package-private fields. mMediaController reads position, duration and buffer from here and
 * calls start, pause and seek.
 */
package top.com.app.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video on its surface and is the player of its mMediaController. The player opens when
 * both the path and the surface are there, and is released with the surface.
 */
public class MyVideoView extends SurfaceView {
    final String tag = "MyVideoView";
    final Context context;
    MediaPlayer mediaPlayer;
    mMediaController mediaController;
    SurfaceHolder surfaceHolder;
    boolean isPrepared;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    int seekWhenPrepared;
    boolean startWhenPrepared;
    /**
     * Holds the buffered share, 0 to 100, and is reset to 0 on each open. The controller
     * multiplies it by 10 for its per-mille bar, so 50 becomes 500.
     */
    int currentBufferPercentage;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    OnSizeChangeListener sizeChangeListener;
    private String path;

    public interface OnSizeChangeListener {
        void onSizeChange();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(new SurfaceCallback(this));
    }

    public void setMediaController(mMediaController controller) {
        mediaController = controller;
        controller.player = this;
        controller.setEnabled(isPrepared);
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    void openVideo() {
        if (path == null || surfaceHolder == null) {
            return;
        }
        // Resets and releases the previous player, so a reopen leaves only the new one.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // Cleared before the new player exists. Until it prepares, start and seeks wait in their
        // fields instead of reaching it.
        isPrepared = false;
        currentBufferPercentage = 0;
        mediaPlayer = new MediaPlayer();
        // All listeners are attached before prepareAsync, so none of the new player's callbacks
        // can fire without them.
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // A bad path is only logged. isPrepared stays false, so every query keeps answering 0.
            Log.w(tag, "Unable to open " + path, e);
        }
    }

    /**
     * Plays now when prepared, else as soon as it is.
     */
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (isVideoPlaying()) {
            mediaPlayer.pause();
        }
        // Also cancels a start that was waiting for preparation, so a pause made early keeps the
        // video from playing once it is prepared.
        startWhenPrepared = false;
    }

    public boolean isVideoPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Gives 0 before preparation. mMediaController.updateProgress treats 0 as no length and
        // leaves the bar unchanged.
        return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Seeks now when prepared; before that the position waits in seekWhenPrepared.
     */
    public void seekToPosition(int msec) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }
}
