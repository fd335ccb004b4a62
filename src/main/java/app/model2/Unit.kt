package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Holds an empty value by default, which is how toModel always builds it.
 */
data class Unit (
  @SerializedName("value") val value: String = ""
)
