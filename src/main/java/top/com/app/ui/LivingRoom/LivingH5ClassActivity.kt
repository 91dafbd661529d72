/*
 * Shows a live-class web page. onCreate reads a play URL from the launching intent, sets up the
 * web view with JavaScript, caching and DOM/database storage, and loads the URL only when its
 * scheme is http or https. Both the on-screen back image (through BackClickListener) and the
 * hardware back key load about:blank before finishing, so the page is replaced rather than left
 * running. The web view is public for reading so the listener can reach it, but only this class
 * can assign it.
 */
package top.com.app.ui.LivingRoom

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebSettings.PluginState
import android.webkit.WebSettings.RenderPriority
import android.webkit.WebView

import app.topeduol.com.R

class LivingH5ClassActivity : Activity() {

    /**
     * Null when the launching intent carries no "bjylivingPlayUrl" extra; the scheme check in
     * onCreate then skips loading.
     */
    private var playUrl: String? = null
    var webView: WebView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livinghtmlclass)
        webView = findViewById(R.id.Webview_livingh5)
        playUrl = intent.getStringExtra("bjylivingPlayUrl")
        findViewById<View>(R.id.img_livingh5Back).setOnClickListener(BackClickListener(this))
        webView?.let { webView ->
            webView.webViewClient = LivingWebViewClient(this)
            webView.webChromeClient = JsWebChromeClient()
            webView.settings.javaScriptEnabled = true
            webView.settings.setAppCacheEnabled(true)
            webView.settings.setRenderPriority(RenderPriority.HIGH)
            // Cached resources are used whenever present, even if expired, and the network is used
            // only when no cached copy exists.
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            // The database store and the app cache share one directory under the app's private
            // files dir, separate from the main screen's "webCache".
            val databasePath = this.filesDir.absolutePath + "/webCache_living"
            webView.settings.databasePath = databasePath
            webView.settings.setAppCachePath(databasePath)
            webView.requestFocus()
            webView.settings.databaseEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.builtInZoomControls = false
            webView.settings.pluginState = PluginState.ON
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            val scheme = playUrl?.let { Uri.parse(it).scheme }
            if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
                webView.loadUrl(playUrl)
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here (returns true), so the web view's own history is
        // never navigated back; the activity closes instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView?.loadUrl("about:blank")
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
