/*
 * Encodes text as single-line Base64. NO_WRAP leaves out the line breaks that Android's DEFAULT
 * flag adds every 76 characters.
 */
package top.com.app.util

import android.util.Base64

object EncryptUtil {
    /**
     * Base64 of the text's UTF-8 bytes, on one line. The code names no algorithm or key for the
     * report's signature, so this keyless standard transform is this project's choice.
     */
    fun encrypt(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
