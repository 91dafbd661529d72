/*
 * Returns the MD5 digest as hex. %02x prints each byte unsigned and padded to two digits, so -1
 * gives ff and 10 gives 0a.
 */
package top.com.app.util

import java.security.MessageDigest

object Md5Util {
    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes, two digits a byte.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
