/*
 * Gson-mapped response carrying the "tabs" list, which may be null.
 */
package payments

import com.google.gson.annotations.SerializedName
import app.payment4.Tab

data class PaymentsHistoryResponse(
        @SerializedName("tabs")
        val tabs: List<Tab>?)
