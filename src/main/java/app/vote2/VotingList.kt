package app.vote2

import com.google.gson.annotations.SerializedName

/**
 * One page of GET /2.0/voting/list/{page}/{onPage}; the counts come from the server.
 */
data class VotingList(
    @SerializedName("items") val items: List<VoteItem>,
    @SerializedName("available_pages") val availablePages: Int,
    @SerializedName("amount") val amount: Int
)
