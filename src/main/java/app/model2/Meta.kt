/*
 * Gson model of a form's title, text and type, each read from the JSON key of the same name.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Meta (
  @SerializedName("title") val title: String,
  @SerializedName("text") val text: String,
  @SerializedName("type") val type: String
)
