/*
 * Pairs a nullable header with its cells, mapped from JSON keys by Gson.
 */
package app.receipt

import com.google.gson.annotations.SerializedName

data class Accruals(
    @SerializedName("header")
    var header: String?,
    @SerializedName("cells")
    var cells: List<Cell>
)
