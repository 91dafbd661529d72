/*
 * Seek-bar handler for the media controller that seeks the player as the user drags. It sets
 * dragging and removes pending what=2 messages from the controller's handler on touch, and clears
 * dragging and sends that message again on release.
 */
package top.com.app.view;

import android.util.Log;
import android.widget.SeekBar;

class ControllerSeekBarListener  implements SeekBar.OnSeekBarChangeListener {
    final mMediaController controller;
    ControllerSeekBarListener(mMediaController mc)
    {
        controller=mc;
    }
    public void onStartTrackingTouch(SeekBar bar) {
        controller.show(3600000);
        controller.dragging = true;
        controller.handler.removeMessages(2);
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.player != null) {
            if (fromuser) {
                // Progress is treated as thousandths of the duration, so 250 on a 200000 ms video
                // gives 200000*250/1000 = 50000 ms. Both operands are cast to long first so the
                // product cannot overflow an int.
                long newposition = (long) controller.player.getDuration() * (long) progress / 1000L;
                controller.player.seekToPosition((int) newposition);
                if (controller.currentTimeView != null) {
                    controller.currentTimeView.setText(controller.stringForTime((int) newposition));
                }
            }
        }
    }

    public void onStopTrackingTouch(SeekBar bar) {
        controller.dragging = false;
        // The progress and pause/play views are refreshed only after dragging is cleared.
        controller.updateProgress();
        Log.d("tclMediaController", "onStopTrackingTouch :update()");
        controller.updatePausePlay();
        controller.show(Integer.MAX_VALUE);
        controller.handler.sendEmptyMessage(2);
    }
}
