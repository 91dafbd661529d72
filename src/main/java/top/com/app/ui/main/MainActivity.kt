/*
 * Main screen: on first use it shows a three-page guide pager, then configures a web view and
 * loads the web app, falling back to a no-network panel. The "loginGuide" preferences file holds
 * the flags that steer this: isGuide, isFirstLoad, and isTongji, which TongjiCallback sets after
 * the one-time device report that sendStatistics builds and sends. The public setters and
 * openImagePicker take file-chooser callbacks and start an image pick; onActivityResult then hands
 * the picked URI, or null, to whichever callbacks are stored. The back key goes through a
 * two-second double-press check, and exitEnabled decides whether the second press may finish.
 */
package top.com.app.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebSettings.PluginState
import android.webkit.WebSettings.RenderPriority
import android.webkit.WebView
import android.widget.RelativeLayout

import app.topeduol.com.R

import java.util.Arrays
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

import top.com.app.adapter.TabFragmentPagerAdapter
import top.com.app.api.ApiClient
import top.com.app.ui.welcome.OneFragment
import top.com.app.ui.welcome.ThreeFragment
import top.com.app.ui.welcome.TwoFragment
import top.com.app.util.EncryptUtil
import top.com.app.util.Md5Util
import top.com.app.util.NetworkUtil
import top.com.app.util.StringChecks

class MainActivity : FragmentActivity() {

    /**
     * Time of the last back press that was passed to the page; compared with currentBackTime to
     * detect a second press within 2000 ms.
     */
    private var lastBackTime: Long = 0
    private var currentBackTime: Long = 0
    var webView: WebView? = null
        private set
    /**
     * Only while true can a quick second back press finish the activity; set through
     * setExitEnabled.
     */
    private var exitEnabled = false
    /**
     * The single-URI and URI-array chooser callbacks; onActivityResult feeds every one that is
     * set.
     */
    private var uploadMessage: ValueCallback<Uri?>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri?>?>? = null
    private val userNameKey = "user_name"
    private val joinCodeKey = "join_code"
    /**
     * Sent as the channel field of the device report.
     */
    private var channel = "XIAOMI" //默认是小米


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries a data URI is delivered; a cancelled pick or an
        // empty result sends null to both callbacks, which tells the page the choice ended with no
        // file.
        if (resultCode == RESULT_OK && data != null && data.data != null) {
            if (requestCode == firstRequestCode) {

            } else if (requestCode == pickRequestCode) {
                if (resultCode == RESULT_OK && data.data != null) {
                    val result = data.data
                    if (result != null) {
                        // The array-style callback gets the single picked URI wrapped in a
                        // one-element array.
                        uploadMessageAboveL?.onReceiveValue(arrayOf(result))
                        uploadMessage?.onReceiveValue(result)
                    }
                }
            }
        } else {
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val sp = getSharedPreferences("loginGuide", Context.MODE_PRIVATE)
        val guidePager = findViewById<ViewPager>(R.id.myViewPagerm)
        // isGuide defaults to 0 when unset, which shows the guide; any positive value hides it.
        val isGuidePager = sp.getInt("isGuide", 0)
        if (isGuidePager > 0) {
            guidePager.visibility = View.GONE
        } else {
            guidePager.visibility = View.VISIBLE
            val fragmentsList = ArrayList<Fragment>()
            fragmentsList.add(OneFragment())
            fragmentsList.add(TwoFragment())
            fragmentsList.add(ThreeFragment())
            val fpAdapter = TabFragmentPagerAdapter(supportFragmentManager, fragmentsList)
            guidePager.adapter = fpAdapter
            guidePager.setCurrentItem(0)
        }
        webView = findViewById(R.id.testWebview)
        webView?.let { webView ->
            webView.webViewClient = MainWebViewClient(this)
            webView.webChromeClient = MainWebChromeClient(this)
            webView.settings.javaScriptEnabled = true
            webView.settings.setAppCacheEnabled(true)
            webView.settings.setRenderPriority(RenderPriority.HIGH)
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            val databasePath = this.filesDir.absolutePath + "/webCache"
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
            // isFirstLoad is set to 1 only after a load was started while the network was
            // available, so later launches load the URL even offline and rely on
            // LOAD_CACHE_ELSE_NETWORK. The flag does not confirm that the page finished loading.
            val isLoadH5 = sp.getInt("isFirstLoad", 0)
            if (isLoadH5 > 0) {//本地存在h5资源的话，就直接读取
                webView.loadUrl("https://app.learning.example/web")
            } else {//本地没数据，并且有网的话，就直接读取
                val isNetwork = NetworkUtil.isNetworkAvailable(this@MainActivity)
                if (isNetwork) {
                    webView.loadUrl("https://app.learning.example/web")
                    // commit writes synchronously. A first launch without network leaves the flag
                    // at 0, so the network check runs again on the next launch.
                    val editor = getSharedPreferences("loginGuide", Context.MODE_PRIVATE).edit()
                    editor.putInt("isFirstLoad", 1)
                    editor.commit()
                } else {
                    // Offline on first use: the web view is hidden and the no-network panel is
                    // shown in its place.
                    val nonet_ll = findViewById<RelativeLayout>(R.id.nonet_ll)
                    nonet_ll.visibility = View.VISIBLE
                    webView.visibility = View.GONE
                }
            }
        }

        // The panel's listener is attached on every launch, even when the panel stays hidden.
        findViewById<View>(R.id.nonet_ll).setOnClickListener(ReloadClickListener(this))

        //统计
        sendStatistics()

    }

    fun sendStatistics() {
        val sp = getSharedPreferences("loginGuide", Context.MODE_PRIVATE)
        // The report is built only while isTongji is 0. It becomes 1 only in
        // TongjiCallback.onResponse, so each onCreate retries until a response arrives.
        if (sp.getInt("isTongji", 0) == 0) {
            val chars = "ABCDEFghIJKLMNOPQRSTUVWXyz".toCharArray()
            val r = Random()
            // Local name shadowing the field: five random decimal digits, e.g. "40718" (0..4
            // inclusive gives five iterations).
            var userNameKey = ""
            for (i in 0..4)
                userNameKey += r.nextInt(10)
            // Three letters picked uniformly from chars, e.g. "KgB".
            var joinCodeLetters = ""
            // Three letters; r.nextInt(chars.size) covers every index of chars.
            for (i in 0..2) {
                joinCodeLetters += chars[r.nextInt(chars.size)]
            }

            // Built from the digits of userNameKey and timeSeconds merged and sorted: "40718" with
            // "123" gives "01123478".
            val sortedDigits = StringBuffer()
            // Unix time in whole seconds as a decimal string; it is also sent as uS.
            val timeSeconds = (System.currentTimeMillis() / 1000).toString()
            // Sized to hold both digit strings back to back before sorting.
            val c = CharArray(userNameKey.length + timeSeconds.length)
            val num = userNameKey.toCharArray()
            val nowTime = timeSeconds.toCharArray()
            for (i in num.indices) {
                c[i] = num[i]
            }
            for (j in nowTime.indices) {
                c[num.size + j] = nowTime[j]
            }
            // Arrays.sort orders by char code, so the digits end up ascending.
            Arrays.sort(c)
            for (k in c.indices) {
                sortedDigits.append(c[k].toString())
            }

            // Local shadowing the field: "z" followed by the three letters, e.g. "zKgB".
            val joinCodeKey = "z$joinCodeLetters"
            var uName = "SALTPLACEHOLDER"
            val saltedJoinCode = "$joinCodeKey$uName"
            // Starts as a copy of saltedJoinCode, so every non-letter keeps its original position.
            val sortedLetters = StringBuffer(saltedJoinCode)
            val sortedChars = saltedJoinCode.toCharArray()
            // Char-code order puts every uppercase letter before every lowercase one: "zKgB" sorts
            // to "BKgz".
            Arrays.sort(sortedChars)
            // Overwrite the letters of sortedLetters, left to right, with those of sortedChars
            var letterSlot = 0
            // Both strings hold the same letters, so each sorted letter finds a free letter slot
            // and letterSlot stays in range. letterSlot only moves forward, which fills slots left
            // to right.
            for (m in sortedChars.indices) {
                if (Pattern.matches("[a-zA-Z]", sortedChars[m].toString())) {
                    while (true) {
                        if (Pattern.matches("[a-zA-Z]", sortedLetters[letterSlot].toString())) {
                            sortedLetters.setCharAt(letterSlot, sortedChars[m])
                            letterSlot++
                            break
                        }
                        letterSlot++
                    }
                }
            }

            // The same seconds string goes into signText and into the request, so both hold one
            // timestamp.
            val uS = timeSeconds
            // The result is timeSeconds + uName + "z" + userNameKey + joinCodeLetters, then
            // encrypted and MD5-hashed. The request carries uS and the same "z..." suffix next to
            // the uppercased hash.
            var signText = "$uS$uName"
            // With uS "123", userNameKey "40718" and letters "KgB", this appends "z40718KgB" after
            // "123" and uName.
            signText = "${signText}z$userNameKey$joinCodeLetters"
            signText = EncryptUtil.encrypt(signText)
            val hash = Md5Util.md5(signText)
            val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            //获取IMEI号
            val IMEI = try { telephonyManager.deviceId } catch (e: SecurityException) { "" }
            // Holds the device id unless it is empty, in which case the UUID below replaces it.
            var imeiStr = IMEI

            // With an empty IMEI, or none readable without the phone-state permission, a fresh
            // random UUID is used, so each retry reports a different id.
            if (StringChecks.isEmpty(IMEI)) {
                imeiStr = UUID.randomUUID().toString()
            }
            // Without network nothing is sent and isTongji stays 0, so the report is built again
            // with new random values on the next call.
            if (NetworkUtil.isNetworkAvailable(this)) {

                // The hash is uppercased before sending; the second argument repeats the exact "z"
                // suffix that went into signText.
                val call = ApiClient.service.reportEquipment(uS, "z$userNameKey$joinCodeLetters", hash.toUpperCase(),
                        imeiStr, channel)
                // Asynchronous: the flag is written later on the callback, not here.
                call.enqueue(TongjiCallback(sp))
            }

        }
    }

    /**
     * Only gates the second-press exit in onKeyDown; a first back press reaches the page either
     * way.
     */
    fun setExitEnabled(enabled: Boolean) {
        exitEnabled = enabled
    }

    /**
     * Looks the pager up again each time and does nothing when the layout has no such view.
     */
    fun hideViewPager() {
        val vp = findViewById<ViewPager?>(R.id.myViewPagerm)
        if (vp != null)
            vp.visibility = View.GONE
    }

    /**
     * Stored until onActivityResult delivers a result to it.
     */
    fun setUploadMessage(uploadMessage: ValueCallback<Uri?>?) {
        this.uploadMessage = uploadMessage
    }

    fun setUploadMessageAboveL(uploadMessageAboveL: ValueCallback<Array<Uri?>?>?) {
        this.uploadMessageAboveL = uploadMessageAboveL
    }

    /**
     * Uses pickRequestCode so that a successful result reaches the branch that feeds the stored
     * callbacks.
     */
    fun openImagePicker() {
        startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                pickRequestCode)
    }

    /**
     * A press more than 2000 ms after lastBackTime records the time and calls the page's
     * callJSBackKey(). A faster press finishes only if exitEnabled and does not update
     * lastBackTime. Example: presses at 0 ms and 1500 ms call JS and then exit, while a third
     * press at 2500 ms calls JS again. Every back press is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackTime = System.currentTimeMillis()
            if (currentBackTime - lastBackTime > 2 * 1000) {
                lastBackTime = currentBackTime
                webView?.loadUrl("javascript:callJSBackKey()")
            } else {
                if (exitEnabled) {
                    finish()
                }
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Request codes 0 and 1 keep the two onActivityResult branches apart.
     */
    companion object {

        val firstRequestCode = 0
        val pickRequestCode = 1
    }
}
