package attachments

/**
 * A file the user has just attached to a message: its server id, file name (with extension) and
 * size in bytes. sizeText, when set, is shown instead of a size formatted from [size].
 */
data class AttachedFile2(
    val id: Long,
    val name: String,
    val size: Long
) {
    var sizeText: String? = null
}
