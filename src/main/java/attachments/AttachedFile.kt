package attachments

/**
 * A file as the file lists show it: server id, file name, a line under the name (its size, or a
 * description), its extension, and the address it is downloaded from.
 */
data class AttachedFile(
    val id: Long,
    val name: String,
    val description: String,
    val extension: String,
    val url: String
)
