/*
 * Pairs a VoteItem with a list of Button, and is Serializable like VoteItem.
 */
package app.vote2

import app.selratra.ru.selratra.domain.models.form_v2.Button
import java.io.Serializable

data class VoteView(
    val voteItem: VoteItem,
    val buttons: List<Button>
) : Serializable
