/*
 * When the dialog button is tapped, opens the Alipay download page with a view intent started from
 * the web client's activity.
 */
package top.com.app.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * 点击安裝
 */
internal class AlipayInstallListener(private val webClient: MainWebViewClient) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val alipayUrl=Uri.parse("https://d.alipay.com")
        webClient.activity.startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
    }
}
