/*
 * Gson-mapped receipt accrual section: an optional title and its list of line items.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class AccrualsRows(
    @SerializedName("title") val title: String?,
    @SerializedName("items") val items: List<Item>
)
