/*
 * On tap, reloads the start page when the network is available and sets the isFirstLoad flag to 1
 * in the loginGuide preferences. Otherwise it only asks the user to check the network.
 */
package top.com.app.ui.main

import android.content.Context
import android.view.View
import android.widget.Toast
import top.com.app.util.NetworkUtil

/**
 * 點擊加載網頁
 */
internal class ReloadClickListener(private val activity: MainActivity) : View.OnClickListener {
    /**
     * 进行重新加载网页
     * @param v 视图
     */
    override fun onClick(v: View?) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.webView?.loadUrl("https://app.example/web?q=11")
            Toast.makeText(activity, "加载中...", Toast.LENGTH_LONG).show()

            //将网页的首次加载设置为1
            val sharedPreferences = activity.getSharedPreferences("loginGuide", Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            edit.putInt("isFirstLoad", 1)
            // commit writes synchronously on the calling thread.
            edit.commit()
            return
        }
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_LONG).show()
    }
}
