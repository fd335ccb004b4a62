package app.vote2

import java.io.Serializable
import ye.b_2

/**
 * A file attached to a vote: server id, file name, size in bytes as text, type (extension) and
 * the address it is downloaded from.
 */
data class VoteFile(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("size") val size: String,
    @b_2("type") val type: String,
    @b_2("url") val url: String
) : Serializable
