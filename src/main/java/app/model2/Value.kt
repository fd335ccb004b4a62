/*
 * One period, matched by value against the table's selection, with its updates.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Value (
  @SerializedName("value") val value: String,
  @SerializedName("update") val update: List<Update>
)
