/*
 * Runs when the player finishes preparing. It marks the view prepared, notifies the client
 * listener, enables the controller and records the video size. A pending seek and start run here
 * if the player reports no size or the surface already matches; otherwise
 * SurfaceCallback.surfaceChanged runs them later. Each pending value is reset after use so it runs
 * once.
 */
package top.com.app.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MyVideoView videoView;
    PreparedListener(MyVideoView myVideoView)
    {
        this.videoView = myVideoView;
    }
    public void onPrepared(MediaPlayer mp) {
        // Set first so that a later surfaceChanged can see the player is ready and apply pending
        // actions itself.
        videoView.isPrepared = true;

        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        // SurfaceCallback.surfaceChanged compares the new surface size against these fields.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        // If the surface size differs, SurfaceCallback.surfaceChanged applies a pending seek and
        // start once the surface takes the video's size.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            // Asks the surface to take the video's dimensions, for example 1280x720, so that the
            // size comparison can match on a later surface change.
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // Only act once the surface already has the video's size
            if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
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
                } else if (!videoView.isVideoPlaying() && (videoView.seekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            // A zero width or height means there is no video size to wait for, so the seek and
            // start happen at once, without showing the controller.
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }

            if (videoView.startWhenPrepared) {
                videoView.mediaPlayer.start();
                videoView.startWhenPrepared = false;
            }
        }

    }
}
