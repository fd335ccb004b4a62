/*
 * Gson-serialized amount plus the update name toDto looks it up by.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Sum (
  @SerializedName("value") var value: Double,
  @SerializedName("param") val param: String
)
