/*
 * Holds a text and its detail text, both declared non-null, under Gson JSON keys.
 */
package app.receipt

import com.google.gson.annotations.SerializedName

data class Cell(
    @SerializedName("text")
    var text: String,
    @SerializedName("detailText")
    var detailText: String
)
