/*
 * Refreshes the stored video size from the player when it reports a change, notifies any
 * size-change listener, and fixes the surface to the new size when both dimensions are non-zero.
 */
package top.com.app.view;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final MyVideoView videoView;
    VideoSizeListener(MyVideoView myVideoView)
    {
        this.videoView = myVideoView;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size from mp rather than from the width and height arguments. The listener is
        // notified even when the size is 0x0.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.sizeChangeListener != null) {
            videoView.sizeChangeListener.onSizeChange();
        }

        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }
    }
}
