/*
 * Back-button click handler that loads a blank page into the activity's web view and then finishes
 * the activity.
 */
package top.com.app.ui.LivingRoom

import android.view.View

class BackClickListener(private val activity: LivingH5ClassActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.webView?.loadUrl("about:blank")
        activity.finish()
    }

}
