/*
 * Copies each buffering update from the player into the video view's currentBufferPercentage
 * field.
 */
package top.com.app.view;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MyVideoView videoView;

    BufferingListener(MyVideoView myVideoView)
    {
        this.videoView=myVideoView;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The platform reports percent on a 0 to 100 scale.
        videoView.currentBufferPercentage = percent;
    }

}
