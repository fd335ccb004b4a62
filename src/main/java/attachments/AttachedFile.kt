package attachments

/**
 * A file as the file lists show it: server id, file name, a line under the name (its size, or a
 * description), its extension, the address it is downloaded from, and its [badge].
 */
data class AttachedFile(
    val id: Long,
    val name: String,
    val description: String,
    val extension: String,
    val url: String,
    /** How the row is set off in a list; by default it keeps the list's own padding. */
    val badge: Badge = Badge()
) {
    /** [space]: horizontal padding of the row, or null to keep the row's padding. */
    data class Badge(val space: Int? = null)
}
