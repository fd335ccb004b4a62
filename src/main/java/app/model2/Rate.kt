package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Commission in percent of the sum.
 */
data class Rate (
  @SerializedName("value") val value: Double
)
