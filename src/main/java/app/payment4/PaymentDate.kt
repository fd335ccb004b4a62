/*
 * Gson model grouping the payments listed under one accrual date string.
 */
package app.payment4

import com.google.gson.annotations.SerializedName

data class PaymentDate(
    /**
     * Дата начислений
     */
    @SerializedName("date") val date: String,
    /**
     * Список Платежей
     */
    @SerializedName("payments") val payments: List<Payment>
)
