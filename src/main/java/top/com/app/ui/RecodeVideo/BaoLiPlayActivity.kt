/*
 * Puts a MyVideoView and its controller in one layout. onCreate links the two, hands over the path
 * and asks for playback.
 */
package top.com.app.ui.RecodeVideo

import android.app.Activity
import android.os.Bundle

import app.topeduol.com.R
import top.com.app.view.MyVideoView

/**
 * Plays the recorded video whose URL comes in the "aliyunPlayUrl" extra, under its controller.
 */
class BaoLiPlayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baoliplay)
        val videoView = findViewById<MyVideoView>(R.id.baoli_video)
        videoView.setMediaController(findViewById(R.id.baoli_controller))
        // While surfaceHolder is still null, this call only stores the path, and start only sets
        // startWhenPrepared.
        videoView.setVideoPath(intent.getStringExtra("aliyunPlayUrl"))
        videoView.start()
    }
}
