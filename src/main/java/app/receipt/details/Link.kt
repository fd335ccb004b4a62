/*
 * Gson-mapped action link of a receipt, with optional form data, a numeric method code and a
 * disabled flag.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: String,
    @SerializedName("form_data") val formData: List<Dictionary>?,
    @SerializedName("method") val method: Int,
    @SerializedName("is_disable") val isDisabled: Boolean
) {
    val returnUrl: String
        get() = formData?.find { it.key == "return_url" }?.value ?: ""
    /**
     * True only for method code 2.
     */
    val isPostMethod: Boolean get() = method == 2
}
