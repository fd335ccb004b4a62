/*
 * Gson-mapped offer agreement file: a file name and the file's url.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class OfferFile(
    @SerializedName("file_name") val name: String,
    @SerializedName("url") val url: String
)
