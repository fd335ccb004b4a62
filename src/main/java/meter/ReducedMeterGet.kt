/*
 * Gson model of one meter in a Response's meters list; footer may be null, and values holds the
 * meter's ReducedValueGet entries.
 */
package meter

import com.google.gson.annotations.SerializedName

data class ReducedMeterGet(
    @SerializedName("ID")
    var ID: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("number")
    var number: String,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("lock")
    var lock: Boolean,
    @SerializedName("footer")
    var footer: String?,
    @SerializedName("values")
    var values: List<ReducedValueGet>,
)
