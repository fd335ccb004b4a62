package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Reply to a pay request: on success link is the acquiring page to open; otherwise paymentLink
 * holds the bank form to post to.
 */
data class PaymentResult (
  @SerializedName("isSuccess") val isSuccess: Boolean,
  @SerializedName("link") val link: String,
  @SerializedName("payment_link") val paymentLink: PaymentLink? = null
)
