/*
 * Play/pause button handler that calls the controller's doPauseResume, then calls show with
 * Integer.MAX_VALUE.
 */
package top.com.app.view;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final mMediaController controller;
    PlayToggleClickListener(mMediaController mc)
    {
        controller=mc;
    }

    public void onClick(View view) {
        controller.doPauseResume();
        controller.show(Integer.MAX_VALUE);
    }
}
