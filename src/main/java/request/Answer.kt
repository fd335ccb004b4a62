/*
 * Label and text pair read from JSON keys of the same names.
 */
package request

import com.google.gson.annotations.SerializedName

data class Answer(
    @SerializedName("label")
    val label: String,
    @SerializedName("text")
    val text: String
)
