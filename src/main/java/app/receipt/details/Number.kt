/*
 * Gson-mapped labelled receipt number, with the number read as an Int.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Number(
    @SerializedName("title") val title: String,
    @SerializedName("number") val number: Int
)
