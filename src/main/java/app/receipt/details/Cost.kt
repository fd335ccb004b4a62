/*
 * Gson-mapped labelled amount, used for the accrued, paid and due sums of a receipt.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Cost(
    @SerializedName("title") val title: String,
    @SerializedName("sum") val sum: Double
)
