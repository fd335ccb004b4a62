/*
 * Gson model of one meter value keyed by bet; title, value and details may be absent.
 */
package meter

import com.google.gson.annotations.SerializedName

data class ReducedValueGet(
    @SerializedName("bet") var bet: String,
    @SerializedName("title") var title: String?,
    @SerializedName("value") var value: String?,
    @SerializedName("details") var details: String?,
)
