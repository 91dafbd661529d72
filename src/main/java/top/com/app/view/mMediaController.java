/*
 * Holds the controls for the MyVideoView that took it as controller. Button and seek-bar events go
 * to listener objects that are given this controller. updateProgress copies position, duration and
 * buffer from player into the bar and the time text. A main-looper Handler with this class as
 * callback does the timing: show posts message 2 at once and message 1 after its timeout. Message
 * 2 then reposts itself while the controls show and the video plays, and hide cancels it.
 */
package top.com.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.topeduol.com.R;

/**
 * The player's controls: play/pause, rewind, forward, mode, a seek bar in per-mille of the length
 * and the current time. Message 1 hides it; message 2 updates the progress while it shows.
 */
public class mMediaController extends LinearLayout implements Handler.Callback {
    MyVideoView player;
    /**
     * While this is true, updateProgress leaves the bar and the time alone, and the progress loop
     * stops rescheduling itself.
     */
    boolean dragging;
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    final TextView currentTimeView;
    private final Button playButton;
    private final SeekBar seekBar;

    public mMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
        currentTimeView = findViewById(R.id.controller_time);
        playButton = findViewById(R.id.controller_play);
        seekBar = findViewById(R.id.controller_seek);
        playButton.setOnClickListener(new PlayToggleClickListener(this));
        findViewById(R.id.controller_rewind).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.controller_forward).setOnClickListener(new ForwardClickListener(this));
        findViewById(R.id.controller_mode).setOnClickListener(new ModeClickListener(this));
        seekBar.setOnSeekBarChangeListener(new ControllerSeekBarListener(this));
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            hide();
        } else if (msg.what == 2) {
            int pos = updateProgress();
            if (!dragging && getVisibility() == VISIBLE && player != null && player.isVideoPlaying()) {
                // Waits until the next whole second of playback. At 2300 ms the delay is 700, so
                // the time text turns over on the second. A result of 0 waits the full 1000 ms.
                handler.sendEmptyMessageDelayed(2, 1000 - (pos % 1000));
            }
        }
        return true;
    }

    void showDefault() {
        show(3000);
    }

    /**
     * Shows the controls for timeout ms; 0 keeps them up.
     */
    void show(int timeout) {
        setVisibility(VISIBLE);
        updateProgress();
        updatePausePlay();
        handler.sendEmptyMessage(2);
        // Cancels any earlier hide first. A new show then gets its full timeout, and a timeout of
        // 0 leaves no hide pending.
        handler.removeMessages(1);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    void hide() {
        setVisibility(GONE);
        handler.removeMessages(2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    int updateProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            // 1000L keeps the product in long. In int, 1000 × position would pass
            // Integer.MAX_VALUE after about 35.8 minutes of playback. For example, 150000 of
            // 600000 gives 250.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        seekBar.setSecondaryProgress(player.currentBufferPercentage * 10);
        currentTimeView.setText(stringForTime(position));
        return position;
    }

    void updatePausePlay() {
        boolean playing = player != null && player.isVideoPlaying();
        // The label reads 暂停 (pause) while playing and 播放 (play) otherwise, and each state has its
        // own background colour.
        playButton.setText(playing ? "暂停" : "播放");
        playButton.setBackgroundColor(playing ? 0xFFC62828 : 0xFF2E7D32);
    }

    void doPauseResume() {
        // Needs player to be set; in this code only MyVideoView.setMediaController sets it.
        if (player.isVideoPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePausePlay();
    }

    /**
     * Turns the player's screen between landscape and portrait.
     */
    void switchMode() {
        // The context must be an Activity. Any requested orientation other than landscape,
        // including unspecified, switches to landscape.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    String stringForTime(int timeMs) {
        // Works in whole seconds, truncated. 150000 gives 02:30 and 3725000 gives 1:02:05.
        // Locale.US keeps the digits ASCII.
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
