package top.com.app.ui.LivingRoom

import android.webkit.WebViewClient

/**
 * Set on the live-class WebView so that the page's own links load there, not in a browser.
 */
class LivingWebViewClient(activity: LivingH5ClassActivity) : WebViewClient()
