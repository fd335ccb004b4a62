package text

/**
 * The number in the text, or null when it is none.
 */
fun String.parseLong(): Long? = trim().toLongOrNull()
