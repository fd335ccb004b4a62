/*
 * Gson model of one value to submit; newValue may be null.
 */
package meter

import com.google.gson.annotations.SerializedName

data class ReducedValuePost(
    @SerializedName("bet") val bet: String,
    @SerializedName("newValue") val newValue: Double?
)
