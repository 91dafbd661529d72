/*
 * Splash screen that shows the activity_first layout and, after 1300 ms, hands off to
 * StartMainTask, which opens MainActivity and finishes this activity.
 */
package top.com.app.ui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import app.topeduol.com.R;

import java.util.Timer;

public class FirstActivity extends FragmentActivity {
    private String userNameKey  = "user_name";
    private String joinCodeKey  = "join_code";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        getSharedPreferences("loginGuide", Context.MODE_PRIVATE);
        Timer timer = new Timer();
        // The delay is in milliseconds, and the task runs on the Timer's own thread rather than
        // the UI thread.
        timer.schedule(new StartMainTask(FirstActivity.this), 1300);
    }
}
