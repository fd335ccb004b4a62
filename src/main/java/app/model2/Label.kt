/*
 * Gson model of the payer label; its one field is read from the "payer" JSON key.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Label (
  @SerializedName("payer") val payer: String
)
