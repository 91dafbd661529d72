/*
 * Checks the first screens. The splash starts MainActivity and finishes. The three-page guide
 * pager shows until prefs holds isGuide 1. A click on starttop on the third page sets isGuide and
 * hides the pager.
 */
package top.com.app

import android.support.v4.view.ViewPager
import android.view.View
import app.topeduol.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import top.com.app.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @Test
    fun splashOpensMainScreenAndCloses() {
        val (first, next) = launch()
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(first.isFinishing)
    }

    @Test
    fun guideShowsOnFirstRunOnly() {
        val pager = mainActivity().findViewById<ViewPager>(R.id.myViewPagerm)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(3, pager.adapter!!.count)
        // commit writes at once, so the next activity built reads the flag.
        prefs().edit().putInt("isGuide", 1).commit()
        assertEquals(View.GONE, mainActivity().findViewById<View>(R.id.myViewPagerm).visibility)
    }

    @Test
    fun startAreaOnPageThreeEndsGuide() {
        val pager = mainActivity().findViewById<ViewPager>(R.id.myViewPagerm)
        pager.currentItem = 2
        // Runs the main-looper work from the page change before the click.
        shadowOf(Looper.getMainLooper()).idle()
        pager.findViewById<View>(R.id.starttop).performClick()
        assertEquals(1, prefs().getInt("isGuide", 0))
        assertEquals(View.GONE, pager.visibility)
    }
}
