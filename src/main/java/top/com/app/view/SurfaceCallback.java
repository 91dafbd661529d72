/*
 * Follows the video view's drawing surface through its life. Creation stores the holder and calls
 * openVideo. Size changes record the surface dimensions and may run a pending seek and start.
 * Destruction hides the controller and frees the player. It shares seekWhenPrepared,
 * startWhenPrepared, isPrepared and the size fields with PreparedListener, so whichever of prepare
 * or a matching resize comes last performs the pending actions.
 */
package top.com.app.view;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final MyVideoView videoView;

    SurfaceCallback(MyVideoView myVideoView)
    {
        videoView = myVideoView;
    }

    /**
     * Stores the surface size that PreparedListener compares against. A pending seek and start run
     * here only when the player is prepared and the new size matches the video.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.d(videoView.tag, "surfaceChanged 2");
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        if (videoView.mediaPlayer != null && videoView.isPrepared) {
            // For example, with a 1280x720 video, a 1280x720 surface runs this block, while a
            // 1080x720 surface leaves the pending seek and start for a later change.
            if (videoView.videoWidth == w && videoView.videoHeight == h) {
                if (videoView.seekWhenPrepared != 0) {
                    videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                    videoView.seekWhenPrepared = 0;
                }

                if (videoView.startWhenPrepared) {
                    videoView.mediaPlayer.start();
                    videoView.startWhenPrepared = false;
                    if (videoView.mediaController != null) {
                        videoView.mediaController.showDefault();
                    }
                }
            }
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(videoView.tag, "surfaceCreated 1");
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(videoView.tag, "surfaceDestroyed 3");
        // Cleared before anything else, so the view stops holding the destroyed surface.
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        if (videoView.mediaPlayer != null) {
            // The player is reset and released, then set to null so that later surfaceChanged
            // calls skip the seek and start block until a new player exists.
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            videoView.mediaPlayer = null;
        }

    }
}
