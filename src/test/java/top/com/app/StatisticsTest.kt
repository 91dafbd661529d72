/*
 * Checks the device report that the main screen sends on launch. A JDK HttpServer on a free local
 * port, reached by pointing tongji.baseUrl at it, captures the form body. The test checks the key
 * format, recomputes the hash, and waits for isTongji to become 1. The second test expects a
 * refused connection to leave isTongji at 0.
 */
package top.com.app

import android.telephony.TelephonyManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * Saved so that restoreBaseUrl can put the build's setting back after each test.
     */
    private val baseUrl = System.getProperty("tongji.baseUrl")

    @After
    fun restoreBaseUrl() {
        System.setProperty("tongji.baseUrl", baseUrl)
    }

    @Test
    fun signedReportIsSentAndAnswerStoresFlag() {
        val reports = LinkedBlockingQueue<String>()
        // Port 0 lets the system choose a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/reportEquipment") {
            reports.add(String(it.requestBody.readBytes()))
            it.sendResponseHeaders(200, 2)
            it.responseBody.use { body -> body.write("{}".toByteArray()) }
        }
        server.start()
        try {
            System.setProperty("tongji.baseUrl", "http://localhost:${server.address.port}/")
            // First launch with the phone-state permission not granted at runtime
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
            mainActivity()
            // Splits the form body on & and URL-decodes each name and value into a map.
            val report = reports.poll(10, TimeUnit.SECONDS)!!.split("&")
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            assertTrue(report["key"]!!.matches(Regex("z[0-9]{5}[A-Za-z]{3}")))
            // Builds the expected hash: Base64 of uS, SALTPLACEHOLDER and key joined together,
            // then MD5, as 32 upper-case hex digits. %032X restores the leading zeros that
            // BigInteger drops.
            val signed = Base64.getEncoder().encodeToString("${report["uS"]}SALTPLACEHOLDER${report["key"]}".toByteArray())
            val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.toByteArray()))
            assertEquals("%032X".format(md5), report["hash"])
            // An imei value is sent even though the phone-state permission was denied.
            assertTrue(report["imei"]!!.isNotEmpty())
            assertEquals("XIAOMI", report["channel"])
            assertTrue(waitFor(5000) { prefs().getInt("isTongji", 0) == 1 })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun failedReportLeavesFlagForNextLaunch() {
        // Binds a free port and closes it at once, so the report's connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("tongji.baseUrl", "http://localhost:$closedPort/")
        mainActivity()
        Thread.sleep(1000)
        assertEquals(0, prefs().getInt("isTongji", 0))
    }
}
