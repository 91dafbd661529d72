/*
 * Retrofit callback for the device report. Any response, whatever its HTTP status, sets isTongji
 * to 1 so sendStatistics skips later reports; a failure leaves it unset for retry.
 */
package top.com.app.ui.main

import android.content.SharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import top.com.app.entity.BaseModleLs

class TongjiCallback(private val preferences: SharedPreferences) : Callback<BaseModleLs> {

    override fun onFailure(call: Call<BaseModleLs>, t: Throwable) {}

    override fun onResponse(call: Call<BaseModleLs>, response: Response<BaseModleLs>) {
        val edit = preferences.edit()
        edit.putInt("isTongji", 1)
        edit.commit()
    }
}
