/*
 * Gson-mapped key/value pair; Link keeps a list of these as its form data.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Dictionary(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
)
