/*
 * Checks LivingH5ClassActivity. It loads the URL from the "bjylivingPlayUrl" extra, but the tests
 * expect only http and https URLs, matched regardless of case. Both its back control and the back
 * key load about:blank and finish the activity.
 */
package top.com.app

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.topeduol.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.com.app.ui.LivingRoom.LivingH5ClassActivity

@RunWith(RobolectricTestRunner::class)
class LivingPageTest {
    private fun open(intent: Intent) = Robolectric.buildActivity(LivingH5ClassActivity::class.java, intent).setup().get()
    private fun openUrl(url: String?) =
        open(Intent(RuntimeEnvironment.getApplication(), LivingH5ClassActivity::class.java).putExtra("bjylivingPlayUrl", url))

    @Test
    fun liveUrlLoadsAndBackControlBlanksAndCloses() {
        // Goes the whole way from the main page: the alert's baijiayun= payload is Base64 of the
        // URL, and the live page ends up with the plain URL.
        val live = open(startedBy("baijiayun=" + base64("https://live.example/room/1")))
        assertEquals("https://live.example/room/1", shadowOf(live.webView).lastLoadedUrl)
        live.findViewById<View>(R.id.img_livingh5Back).performClick()
        assertEquals("about:blank", shadowOf(live.webView).lastLoadedUrl)
        assertTrue(live.isFinishing)
    }

    @Test
    fun onlyHttpUrlsLoad() {
        assertEquals("HTTP://live.example/1", shadowOf(openUrl("HTTP://live.example/1").webView).lastLoadedUrl)
        for (url in listOf("room/1", "javascript:alert(1)", null)) {
            // A relative path, a javascript: URL or a missing extra leaves lastLoadedUrl null,
            // meaning nothing was loaded.
            assertNull(shadowOf(openUrl(url).webView).lastLoadedUrl)
        }
    }

    @Test
    fun backKeyBlanksAndCloses() {
        val live = openUrl("https://live.example/room/1")
        // onKeyDown returns true, so the key is consumed rather than passed on.
        assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("about:blank", shadowOf(live.webView).lastLoadedUrl)
        assertTrue(live.isFinishing)
    }
}
