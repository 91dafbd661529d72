/*
 * Checks MainActivity's web shell under Robolectric. The tests cover whether the page or the
 * no-network panel shows on launch, and how a tap on the panel retries. They cover which links the
 * WebViewClient keeps from the WebView, and how back goes through the page's callJSBackKey and an
 * optional double-press exit. They also cover which alerts open the player or the live page, and
 * how the file chooser hands back a picked image. Network state is changed through the
 * ConnectivityManager shadow.
 */
package top.com.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import app.topeduol.com.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import top.com.app.ui.LivingRoom.LivingH5ClassActivity
import top.com.app.ui.RecodeVideo.BaoLiPlayActivity
import top.com.app.ui.main.MainActivity
import top.com.app.ui.main.MainWebChromeClient

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * Keeps the original active network so a test can restore it after setting null.
     */
    private val connected = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
    private val page = "https://app.learning.example/web"

    private fun loaded(main: MainActivity) = shadowOf(main.webView).lastLoadedUrl
    /**
     * Returns true when the client handles the URL itself, and false when the WebView loads it.
     */
    private fun link(main: MainActivity, url: String) = shadowOf(main.webView).webViewClient.shouldOverrideUrlLoading(main.webView, url)
    private fun back(main: MainActivity) = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun pageLoadsOnConnectedOrLoadedRunElseNoNetworkPanelShows() {
        assertEquals(page, loaded(mainActivity()))
        assertEquals(1, prefs().getInt("isFirstLoad", 0))
        network.setActiveNetworkInfo(null)
        // With isFirstLoad already 1, a launch without network still asks for the page.
        assertEquals(page, loaded(mainActivity()))

        // Clearing prefs makes this a first load again. With no network, the panel now shows and
        // nothing loads.
        prefs().edit().clear().commit()
        val main = mainActivity()
        val panel = main.findViewById<View>(R.id.nonet_ll)
        assertNull(loaded(main))
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, main.webView!!.visibility)
        // A finished page load on its own swaps the panel back for the WebView.
        shadowOf(main.webView).webViewClient.onPageFinished(main.webView, page)
        assertEquals(View.VISIBLE, main.webView!!.visibility)
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun tapOnNoNetworkPanelReloadsOnlyWhenConnected() {
        network.setActiveNetworkInfo(null)
        val main = mainActivity()
        main.findViewById<View>(R.id.nonet_ll).performClick()
        // Offline, a tap only shows the toast 请检查网络 (please check the network).
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast())
        assertNull(loaded(main))

        network.setActiveNetworkInfo(connected)
        main.findViewById<View>(R.id.nonet_ll).performClick()
        // The retry URL differs from the launch page and carries q=11. The toast reads 加载中
        // (loading).
        assertEquals("https://app.example/web?q=11", loaded(main))
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast())
        assertEquals(1, prefs().getInt("isFirstLoad", 0))
    }

    @Test
    fun pageLinksSwitchExitPathAndKeepAppLinksOut() {
        val main = mainActivity()
        // ?back=0 turns on the double-press exit and shows the toast 再按一次退出 (press once more to
        // exit). ?back=1 turns it off, so two presses leave the activity open.
        assertTrue(link(main, "https://app.example/?back=0"))
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertTrue(link(main, "https://app.example/?back=1"))
        back(main)
        back(main)
        assertFalse(main.isFinishing)

        // With checkActivities on, starting an intent that nothing resolves throws, so the alipays
        // link ends in the dialog. It is switched off before the click so that the browser intent
        // gets recorded.
        shadowOf(app).checkActivities(true)
        assertTrue(link(main, "alipays://platformapi/startapp?appId=1"))
        shadowOf(app).checkActivities(false)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main-looper work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("https://d.alipay.com"), shadowOf(main).nextStartedActivity.data)

        assertTrue(link(main, "weixin://dl/business"))
        // Links to the app's own host stay in the WebView.
        assertFalse(link(main, "https://app.learning.example/course"))
    }

    @Test
    fun backKeyCallsPageThenClosesOnQuickSecondPressWhenEnabled() {
        val main = mainActivity()
        assertTrue(back(main))
        // The first back press goes to the page as javascript:callJSBackKey().
        assertEquals("javascript:callJSBackKey()", loaded(main))
        back(main)
        assertFalse(main.isFinishing)
        link(main, "https://app.example/?back=0")
        back(main)
        // Once ?back=0 is on, a press soon after the previous one finishes the activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun pageAlertsOpenPlayerOrLivePageOrFallThrough() {
        val video = startedBy("baoliandroid=" + base64("https://video.example/a.mp4"))
        assertEquals(BaoLiPlayActivity::class.java.name, video.component!!.className)
        assertEquals("https://video.example/a.mp4", video.getStringExtra("aliyunPlayUrl"))
        val live = startedBy("baijiayun=" + base64("https://live.example/room"))
        assertEquals(LivingH5ClassActivity::class.java.name, live.component!!.className)
        assertEquals("https://live.example/room", live.getStringExtra("bjylivingPlayUrl"))

        val main = mainActivity()
        val chrome = shadowOf(main.webView).webChromeClient
        // A bad baoliandroid= payload is still taken (true). It shows a toast of 播放源错误，请重试 (play
        // source error, please retry) followed by the message.
        assertTrue(chrome.onJsAlert(main.webView, page, "baoliandroid=QUJD5", null))
        assertEquals("播放源错误，请重试baoliandroid=QUJD5", ShadowToast.getTextOfLatestToast())
        // Any other message returns false, which leaves the alert to the WebView. None of these
        // alerts starts an activity.
        assertFalse(chrome.onJsAlert(main.webView, page, "saved", null))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun fileInputPicksImageAndHandsUriOrNullToPage() {
        val main = mainActivity()
        val chrome = shadowOf(main.webView).webChromeClient as MainWebChromeClient
        val image = Uri.parse("content://media/external/images/media/7")
        var files: Array<Uri?>? = null
        // The cast selects the FileChooserParams overload. A picked image comes back as an array
        // holding one Uri.
        chrome.onShowFileChooser(main.webView, { files = it }, null as WebChromeClient.FileChooserParams?)
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        assertArrayEquals(arrayOf(image), files)

        var file: Uri? = image
        // Tests the openFileChooser path. Cancelling hands null to its callback, and the earlier
        // callback is not called again.
        chrome.openFileChooser({ file = it }, "image/*", null)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(file)
        assertArrayEquals(arrayOf(image), files)
    }
}
