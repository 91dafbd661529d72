/*
 * Timer task that starts MainActivity from the given FirstActivity, finishes that activity and
 * cancels itself so the timer does not run it again.
 */
package top.com.app.ui.welcome;

import android.content.Intent;

import java.util.TimerTask;

import top.com.app.ui.main.MainActivity;

class StartMainTask extends TimerTask {
    final FirstActivity activity;

    StartMainTask(FirstActivity firstActivity)
    {
        super();
        this.activity=firstActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        this.cancel();
    }
}
