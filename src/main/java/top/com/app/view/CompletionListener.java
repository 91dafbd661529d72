/*
 * At the end of playback, hides the view's media controller if one is attached, then forwards the
 * event to any client completion listener, passing the view's own player.
 */
package top.com.app.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MyVideoView videoView;

    CompletionListener(MyVideoView myVideoView)
    {
        this.videoView=myVideoView;
    }
    public void onCompletion(MediaPlayer mp) {
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        if (videoView.onCompletionListener != null) {
            videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
