/*
 * Immutable apart from sizeText.
 */
package attachments

/**
 * A file the user has attached to a form or a message: its server id, file name (with extension)
 * and size in bytes. [title], when set, is shown instead of the size; [filename] is the stored
 * file's name or address, used for the extension when [name] has none. sizeText, when set, is
 * shown instead of a size formatted from [size].
 */
data class AttachedFile2(
    val id: Long,
    val name: String,
    val size: Long,
    val title: String? = null,
    val filename: String = name
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy; a copy
     * starts with it null.
     */
    var sizeText: String? = null
}
