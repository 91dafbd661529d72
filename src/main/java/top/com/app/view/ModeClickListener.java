/*
 * Mode button handler that calls the controller's switchMode, then calls show with
 * Integer.MAX_VALUE.
 */
package top.com.app.view;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final mMediaController controller;
    ModeClickListener(mMediaController mc)
    {
        controller=mc;
    }

    public void onClick(View view) {
        controller.switchMode();
        controller.show(Integer.MAX_VALUE);
    }
}
