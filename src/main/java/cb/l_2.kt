/*
 * A static null guard callable from Java.
 */
package cb

/**
 * Kotlin's null check under the name the meter styles call: h fails on a null value.
 */
object l_2 {
    @JvmStatic
    fun h(value: Any?) {
        // Throws IllegalStateException on null and returns quietly otherwise.
        checkNotNull(value)
    }
}
