/*
 * Gson-mapped labelled date; the date stays the raw server string and is not parsed.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Date(
    @SerializedName("title") val title: String,
    @SerializedName("date") val date: String
)
