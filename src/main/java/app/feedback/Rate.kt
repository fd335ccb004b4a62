/*
 * Holds an integer rating and optional comment under Gson JSON key names.
 */
package app.feedback

import com.google.gson.annotations.SerializedName

data class Rate(
    @SerializedName("rating")
    private val rating: Int,
    @SerializedName("comment")
    private val comment: String?
)
