/*
 * Declares the one statistics call and builds the Retrofit client for it. reportEquipment posts
 * five form fields to "reportEquipment" under the base URL, and Gson turns the answer into
 * BaseModleLs.
 */
package top.com.app.api

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import top.com.app.entity.BaseModleLs

interface ApiService {
    /**
     * The signed device report of MainActivity.sendStatistics.
     */
    @FormUrlEncoded
    @POST("reportEquipment")
    fun reportEquipment(@Field("uS") uS: String, @Field("key") key: String, @Field("hash") hash: String,
                        @Field("imei") imei: String, @Field("channel") channel: String): Call<BaseModleLs>
}

/**
 * Every read of service builds a new Retrofit and a new proxy. A change to tongji.baseUrl
 * therefore takes effect at the next call, and StatisticsTest relies on this.
 */
object ApiClient {
    /**
     * The statistics server: the app's own host, unless the system property "tongji.baseUrl"
     * points a run or a test elsewhere.
     */
    val service: ApiService
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("tongji.baseUrl", "https://app.learning.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
}
