/*
 * Pairs an optional Payments value with a list of cells under Gson JSON keys.
 */
package app.receipt

import app.model2.Payments
import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("payment")
    var payment: Payments?,
    @SerializedName("cells")
    var cells: List<Cell>
)
