package app.model2

import com.google.gson.annotations.SerializedName

/**
 * The account number (value) and the query parameter it is sent under (field).
 */
data class Account (
  @SerializedName("field") val field: String,
  @SerializedName("value") val value: String
)
