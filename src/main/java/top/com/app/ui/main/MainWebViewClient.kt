/*
 * Controls page loading in the main WebView. It reveals the page and hides the no-network layout
 * once loading finishes, turns special back URLs into exit-mode switches, and hands Alipay links
 * to the Alipay app. It also keeps non-http schemes out of the WebView.
 */
package top.com.app.ui.main

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast
import app.topeduol.com.R

class MainWebViewClient(val activity: MainActivity): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.webView?.setVisibility(View.VISIBLE)
        val nonetLl: RelativeLayout = activity.findViewById(R.id.nonet_ll)
        nonetLl.setVisibility(View.GONE)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url:String): Boolean {
//处理拦截的URL，所有app跳转的link，全部不处理
        if (url.contains("https://app.example/?back=")) {
            val backIndex= url.indexOf("=")
            var back = "-2"
            if(backIndex>0){back=url.substring(backIndex)}
            if (back.contains("1")) {
                activity.setExitEnabled(false)
                return true
            } else if (back.contains("0")) {
                activity.setExitEnabled(true)
                Toast.makeText(activity, "再按一次退出", Toast.LENGTH_LONG).show()
                return true
            }
        }
        //对支付宝的支付，做处理
        return if (url.startsWith("alipays:")||url.startsWith("alipay")) {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (e: Exception) {
                // Starting the activity throws when no app handles the scheme, so the dialog
                // offers the Alipay download page.
                val builder:AlertDialog.Builder = AlertDialog.Builder(activity)
                builder.setMessage("未检测到支付宝客户端，请安装后重试。")
                builder.setPositiveButton("立即安装",
                    AlipayInstallListener(this)
                )
                builder.setNegativeButton("取消", null)
                builder.show()
            }
            // true consumes the URL; otherwise only URLs starting with http reach the WebView.
            true
        } else {
            (!url.startsWith("http") && !url.startsWith("https"))
        }
    }
}
