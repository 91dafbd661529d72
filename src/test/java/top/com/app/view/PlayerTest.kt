/*
 * Drives BaoLiPlayActivity through Robolectric's MediaPlayer shadow. open registers a video of the
 * given length, starts the activity through the main page's alert, and creates the surface by
 * hand. The tests then check play and pause, the forward and rewind steps, bar seeking, the
 * deferred seek and start, the wait for the video size, and the error and release paths.
 */
package top.com.app.view

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import app.topeduol.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import top.com.app.base64
import top.com.app.startedBy
import top.com.app.ui.RecodeVideo.BaoLiPlayActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var video: MyVideoView
    private lateinit var controller: mMediaController

    /** Opens the player as the page's alert does, for a video of the given length. */
    private fun open(length: Int, beforePrepared: () -> Unit = {}) {
        val url = "https://video.example/$length.mp4"
        // ShadowMediaPlayer only accepts data sources that are registered with a MediaInfo. The
        // length is in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(length, 0))
        val activity = Robolectric.buildActivity(BaoLiPlayActivity::class.java, startedBy("baoliandroid=" + base64(url))).setup().get()
        video = activity.findViewById(R.id.baoli_video)
        controller = activity.findViewById(R.id.baoli_controller)
        // Fires surfaceCreated by hand. The player exists after this, which beforePrepared relies
        // on.
        surface().forEach { it.surfaceCreated(video.holder) }
        beforePrepared()
        // Preparation is asynchronous. Idling the main looper lets it complete after
        // beforePrepared has run.
        idle(Duration.ZERO)
    }

    private fun surface() = shadowOf(video).fakeSurfaceHolder.callbacks
    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)
    private fun click(id: Int) = controller.findViewById<View>(id).performClick().also { idle(Duration.ZERO) }

    @Test
    fun videoPlaysUnderItsController() {
        open(600000)
        assertTrue(video.isVideoPlaying())
        click(R.id.controller_play)
        assertFalse(video.isVideoPlaying())
        assertEquals(View.VISIBLE, controller.visibility)

        click(R.id.controller_forward)
        // For a 10-minute video, one forward click moves 60000 ms, and rewind brings it back to 0.
        assertEquals(60000, video.currentPosition)
        click(R.id.controller_rewind)
        assertEquals(0, video.currentPosition)
        val seekBar = controller.findViewById<SeekBar>(R.id.controller_seek)
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 250, true).also { idle(Duration.ZERO) }
        // 250 per-mille of 600000 ms is 150000 ms, shown as 02:30.
        assertEquals(150000, video.currentPosition)
        assertEquals("02:30", controller.currentTimeView.text.toString())
        click(R.id.controller_play)
        assertTrue(video.isVideoPlaying())
        idle(Duration.ofMinutes(8))
        // Eight minutes of idle time runs the controller's pending hide.
        assertEquals(View.GONE, controller.visibility)
    }

    @Test
    fun stepIsThirtiethAboveHalfAnHour() {
        open(3600000)
        click(R.id.controller_play)
        click(R.id.controller_forward)
        // The step is one thirtieth of an hour-long video: 3600000 / 30 = 120000 ms.
        assertEquals(120000, video.currentPosition)
    }

    @Test
    fun seekAskedBeforePreparationIsAppliedOnce() {
        open(600000) { video.seekToPosition(42000) }
        assertEquals(42000, video.currentPosition)
        // The seek that waited for preparation ran once and was then cleared to 0.
        assertEquals(0, video.seekWhenPrepared)
        assertTrue(video.isVideoPlaying())
    }

    @Test
    fun startWaitsForSurfaceToTakeVideoSize() {
        open(600000) {
            // Sets the shadow's private size fields so that the prepared player reports 320×240.
            ReflectionHelpers.setField(shadowOf(video.mediaPlayer), "videoWidth", 320)
            ReflectionHelpers.setField(shadowOf(video.mediaPlayer), "videoHeight", 240)
        }
        assertFalse(video.isVideoPlaying())
        // Playback begins only once the surface reports 320×240.
        surface().forEach { it.surfaceChanged(video.holder, 0, 320, 240) }
        assertTrue(video.isVideoPlaying())
    }

    @Test
    fun errorHidesControllerAndSurfaceLossReleasesPlayer() {
        open(600000)
        click(R.id.controller_play)
        val player = video.mediaPlayer
        // An error with what=1 and extra=0 hides the controller.
        shadowOf(player).invokeErrorListener(1, 0)
        assertEquals(View.GONE, controller.visibility)

        // Losing the surface releases the player: the field goes null and the shadow reaches END.
        surface().forEach { it.surfaceDestroyed(video.holder) }
        assertNull(video.mediaPlayer)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }
}
