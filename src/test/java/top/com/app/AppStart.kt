/*
 * Runs the app under Robolectric from its launcher intent. start follows the splash into the
 * activity it opens and prints four things: the guide pager's pages, the URL the WebView was asked
 * to load, whether the no-network panel shows, and whether the statistics flag got set. This
 * package's tests share the top-level helpers. prefs opens the "loginGuide" preferences that hold
 * the app's flags, launch and mainActivity build activities, waitFor polls, and startedBy feeds an
 * alert to the main page's chrome client.
 */
package top.com.app

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.util.Base64
import android.view.View
import app.topeduol.com.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.com.app.adapter.TabFragmentPagerAdapter
import top.com.app.ui.main.MainActivity

/**
 * Starts the app as a launcher would and prints what its main screen then holds. Not a test
 * (surefire's patterns skip it): `mvn -B test -Dtest=AppStart`, see README.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val (first, next) = launch()
        println("splash ${first.javaClass.simpleName} finished: ${first.isFinishing}, opened ${next?.component?.className}")
        // Builds whichever class the splash's intent names and passes that intent, so its extras
        // reach the activity. The !! fails if the splash started nothing.
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.myViewPagerm)
        println("guide pager: ${visibility(pager)}, pages: ${(0 until (pager.adapter?.count ?: 0)).map { (pager.adapter as TabFragmentPagerAdapter).getItem(it).javaClass.simpleName }}")
        println("web page asked for: ${shadowOf((main as MainActivity).webView).lastLoadedUrl}")
        println("no-network panel: ${visibility(main.findViewById(R.id.nonet_ll))}")
        println("statistics acknowledged (isTongji): ${waitFor(5000) { prefs().getInt("isTongji", 0) == 1 }}")
    }

    private fun visibility(view: View) = if (view.visibility == View.VISIBLE) "shown" else "hidden"
}

fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("loginGuide", 0)

fun waitFor(millis: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    // Checks every 50 ms and tests once more at the end, so a condition that turns true right at
    // the deadline still counts.
    while (!done() && System.currentTimeMillis() < end) Thread.sleep(50)
    return done()
}

/** The launcher's intent starts the splash; returns it and the intent that its timer then starts. */
fun launch(): Pair<Activity, Intent?> {
    val app = RuntimeEnvironment.getApplication()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
    val first = Robolectric.buildActivity(splash, launcher).setup().get()
    // peekNextStartedActivity looks without taking the intent, while nextStartedActivity below
    // takes it. The result is null if nothing started within the 5 seconds.
    waitFor(5000) { shadowOf(first).peekNextStartedActivity() != null }
    return first to shadowOf(first).nextStartedActivity
}

fun mainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Produces the same bytes as EncryptUtil.encrypt, because Kotlin's toByteArray() defaults to
 * UTF-8.
 */
fun base64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

/** The intent that the main page's alert(message) starts. */
fun startedBy(message: String): Intent {
    val main = mainActivity()
    shadowOf(main.webView).webChromeClient.onJsAlert(main.webView, "", message, null)
    return shadowOf(main).nextStartedActivity
}
