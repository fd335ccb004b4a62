/*
 * One named amount inside a period, serialized by Gson.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Update (
  @SerializedName("field") val field: String,
  @SerializedName("value") val value: Double
)
