package vote

import com.google.gson.annotations.SerializedName

/**
 * One field of a submitted vote: the field name and its value.
 */
data class VoteParam(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String
)
