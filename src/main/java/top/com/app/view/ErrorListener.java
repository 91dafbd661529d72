/*
 * Handles player errors by logging both codes, hiding any attached controller and offering the
 * error to the client error listener. It always returns true, which tells MediaPlayer the error
 * was handled, so the completion listener is not called.
 */
package top.com.app.view;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final MyVideoView videoView;

    ErrorListener(MyVideoView myVideoView)
    {
        this.videoView=myVideoView;
    }
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        // Because of short-circuiting, the inner branch runs when there is no client listener or
        // the listener returns false.
        if (videoView.onErrorListener == null || !videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
            if (videoView.getWindowToken() != null) {
                videoView.context.getResources();
            }
        }

        return true;
    }
}
