package bj

/**
 * Kotlin's substring helper under the name the option adapter calls.
 */
object o_2 {
    /**
     * The part of [text] before the first [delimiter], or the whole text without one.
     */
    @JvmStatic
    fun j1(text: String, delimiter: String): String = text.substringBefore(delimiter)
}
