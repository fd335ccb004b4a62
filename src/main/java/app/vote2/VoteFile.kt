package app.vote2

import java.io.Serializable
import ye.b_2

/**
 * A file attached to a vote; size is the byte count as the server writes it.
 */
data class VoteFile(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("size") val size: String,
    @b_2("type") val type: String,
    @b_2("url") val url: String
) : Serializable
