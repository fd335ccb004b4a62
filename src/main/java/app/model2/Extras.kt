package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Pay request: url with params as query parameters, tags sent as form fields.
 */
data class Extras (
  @SerializedName("url") val url: String,
  @SerializedName("tags") val tags: List<Tag>,
  @SerializedName("params") val params: Map<String, String?>
)
