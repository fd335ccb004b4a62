/*
 * Gson model of one key and value pair; Extras carries a list of these as the pay request's tags.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Tag (
  @SerializedName("key") val key: String,
  @SerializedName("value") val value: String
)
