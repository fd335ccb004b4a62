package app.vote2

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /2.0/{action} for a vote: the answers under "vote", the attached files under
 * "errors".
 */
data class ActionRequest(
    @SerializedName("vote") val vote: VoteInfo,
    @SerializedName("errors") val errors: List<Any>
)
