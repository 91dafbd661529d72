/*
 * Intercepts JavaScript alerts from the page. An alert whose text carries a known marker and a
 * Base64 payload after the first '=' is decoded to a URL and opened in a native player or
 * live-class activity instead of being shown. File chooser requests are passed to the activity,
 * which stores one of its two upload callbacks, clears the other, and then opens its image picker.
 */
package top.com.app.ui.main

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import top.com.app.util.StringChecks
import top.com.app.ui.LivingRoom.LivingH5ClassActivity
import top.com.app.ui.RecodeVideo.BaoLiPlayActivity

/**
 * 處理JS的Alert消息，對保利视频播放和百家云直播地址进行处理，成功返回true
 */
class MainWebChromeClient(val activity: MainActivity): WebChromeClient() {
    /**
     * Returning true after result.cancel() suppresses the dialog. Any alert not handled below gets
     * the default behaviour.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?,
        result: JsResult?
    ): Boolean {
        if (!StringChecks.isEmpty(message)) {
            // If this branch yields no URL, control falls through to the baijiayun check, so one
            // message can match both markers.
            if (message!!.contains("baoliandroid")) {
                var playUrl = ""
                //获取传递过来的Base64加密的视频地址
                if (message.indexOf("=") > 0 && message.indexOf("=") + 1 < message.length) {
                    var tmp = ""
                    try {
                        // Takes everything after the first '=', so Base64 padding '=' characters
                        // stay in the payload; for "x=abc" the index is 1 and tmp is "abc". The
                        // guard above skips decoding when '=' is first or last.
                        tmp = message.substring(message.indexOf("=") + 1)

                        //base64 解码
                        val decode = Base64.decode(tmp, Base64.DEFAULT)
                        //Base64 解码显示乱码，用UTF-8解码
                        playUrl = String(decode, Charsets.UTF_8)
                    } catch (e:java.lang.Exception) {
                        // A payload that fails to decode still consumes the alert, and the toast
                        // shows the raw message.
                        Toast.makeText(activity, "播放源错误，请重试$message",Toast.LENGTH_LONG).show()
                        result?.cancel()
                        return true
                    }
                }

                //如果拿到数据就跳转到保利视频播放页面
                if (playUrl != ""){
                    val intent= Intent(activity, BaoLiPlayActivity::class.java)
                    intent.putExtra("aliyunPlayUrl",playUrl)
                    activity.startActivity(intent)
                    result?.cancel()
                    return true
                }
            }
            if (message.contains("baijiayun")) {
                var playUrl = ""
                //获取传递过来的Base64加密的直播地址
                if (message.indexOf("=") > 0 && message.indexOf("=") + 1 < message.length) {
                    var tmp = ""
                    try {
                        tmp = message.substring(message.indexOf("=") + 1)

                        //base64 解码
                        val decode = Base64.decode(tmp, Base64.DEFAULT)
                        //Base64 解码显示乱码，用UTF-8解码
                        playUrl = String(decode, Charsets.UTF_8)
                    } catch (e:java.lang.Exception) {
                        Toast.makeText(activity, "地址错误，请重试$message",Toast.LENGTH_LONG).show()
                        result?.cancel()
                        return true
                    }
                }

                //如果拿到数据就跳转到直播页面
                if (playUrl != ""){
                    val intent= Intent(activity, LivingH5ClassActivity::class.java)
                    intent.putExtra("bjylivingPlayUrl",playUrl)
                    activity.startActivity(intent)
                    result?.cancel()
                    return true
                }
            }
        }
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }

    /**
     * Returning true claims the request, so by the WebView contract the stored callback must later
     * receive a result or null.
     */
    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri?>?>?, fileChooserParams: FileChooserParams?): Boolean {
        // 图库相册、相机等intent初始化
        activity.setUploadMessage(null)
        // 传入 uploadFile 的返回值
        activity.setUploadMessageAboveL(filePathCallback)
        activity.openImagePicker()
        return true
    }

    /**
     * These overloads carry no override keyword; each feeds the three-argument version, passing
     * null for the missing type and capture.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri?>) {
        openFileChooser(uploadMsg,null)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String?) {
        openFileChooser(uploadMsg, acceptType, null)
    }

    /**
     * Counterpart of onShowFileChooser for the single-Uri callback: it stores that callback and
     * clears the array one.
     */
    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri?>, acceptType: String?, capture: String?) {
        activity.setUploadMessageAboveL(null)
        activity.setUploadMessage(uploadMsg)
        activity.openImagePicker()
    }
}
