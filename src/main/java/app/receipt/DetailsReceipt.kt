/*
 * Combines a receipt summary with its accruals block, keyed summary and accruals for Gson.
 */
package app.receipt

import com.google.gson.annotations.SerializedName

data class DetailsReceipt(
    @SerializedName("summary")
    var summary: Summary,
    @SerializedName("accruals")
    var accruals: Accruals
)
