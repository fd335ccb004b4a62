/*
 * Gson-mapped response carrying the "items" list of PaymentDate entries, which may be null.
 */
package payments

import com.google.gson.annotations.SerializedName
import app.payment4.PaymentDate

data class PaymentsHistoryTypeResponse(@SerializedName("items")
                                       val items: List<PaymentDate>?)
