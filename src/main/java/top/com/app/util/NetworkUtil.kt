/*
 * Asks ConnectivityManager for the active network. When there is none, activeNetworkInfo is null
 * and the == true test gives false.
 */
package top.com.app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * True when the device has a connected network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
