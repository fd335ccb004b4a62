package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Selected period ("MM/YYYY") and the periods offered, each with its amounts.
 */
data class Table (
  @SerializedName("value") val value: String,
  @SerializedName("values") val values: List<Value>? = null
)
