/*
 * Gson-mapped accrual line item: title, sum, unit cost, count and unit label, with the amounts and
 * count all as Doubles.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("title") val title: String,
    @SerializedName("sum") val sum: Double,
    @SerializedName("cost") val cost: Double,
    @SerializedName("count") val count: Double,
    @SerializedName("unit") val unit: String
)
