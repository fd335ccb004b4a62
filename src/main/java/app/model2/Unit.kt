package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Holds an empty value by default; toModel builds it from the form's unit.
 */
data class Unit (
  @SerializedName("value") val value: String = ""
)
