/*
 * Tests for null or empty text. Text of spaces only, such as " ", counts as non-empty.
 */
package top.com.app.util

object StringChecks {
    /**
     * True for null or "".
     */
    fun isEmpty(text: String?): Boolean = text == null || text.isEmpty()
}
