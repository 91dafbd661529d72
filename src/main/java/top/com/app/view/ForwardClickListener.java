/*
 * Forward button handler that jumps ahead by a tenth of the duration for videos up to 1800000 ms,
 * or by a thirtieth for longer ones, then refreshes the progress and shows the controller.
 */
package top.com.app.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final mMediaController controller;
    ForwardClickListener(mMediaController mc)
    {
        controller=mc;
    }

    public void onClick(View view) {
        if (controller.player != null) {
            int pos = controller.player.getCurrentPosition();
            if (controller.player.getDuration() <= 1800000) {
                // For example, a 600000 ms video at 100000 ms seeks to 160000 ms, while a 3600000
                // ms video steps ahead 120000 ms. Exactly 1800000 ms takes this branch.
                pos += controller.player.getDuration() / 10;
            } else if (controller.player.getDuration() >= 1800000) {
                pos += controller.player.getDuration() / 30;
            }

            controller.player.seekToPosition(pos);
            controller.updateProgress();
            controller.show(Integer.MAX_VALUE);
        }
    }
}
