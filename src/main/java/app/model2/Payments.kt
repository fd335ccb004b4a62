package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Payment form of GET /2.0/payments: what the form shows and how the pay request is built.
 */
data class Payments (
  @SerializedName("settings") val settings: Settings,
  @SerializedName("extras") val extras: Extras
)
