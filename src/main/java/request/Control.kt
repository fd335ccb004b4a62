/*
 * JSON-mapped control record: executed and comment may be null, rating is an integer.
 */
package request

import com.google.gson.annotations.SerializedName

data class Control(
    @SerializedName("executed")
    val executed: String?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("rating")
    val rating: Int,
)
