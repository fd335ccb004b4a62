package app.model2

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Bank form: url to post to and the form fields.
 */
@Parcelize
data class PaymentLink (
  @SerializedName("url") val url: String,
  @SerializedName("params") val params: Map<String, String>? = null
) : Parcelable
