/*
 * Chrome client whose alert and confirm overrides only call the default WebChromeClient behaviour,
 * so page dialogs are handled exactly as they would be without these overrides.
 */
package top.com.app.ui.LivingRoom

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class JsWebChromeClient : WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }
}
