/*
 * Gson model of one payment: a float sum, a purpose, an optional source, a required destination
 * and a calculation type, each read from the JSON key of the same name.
 */
package app.payment4

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class Payment(
    /**
     * Сумма платежа
     */
    @SerializedName("sum") val sum: Float,
    /**
     * Назначение платежа
     */
    @SerializedName("purpose") val purpose: String,
    /**
     * Отправитель
     */
    @SerializedName("source") val source: String?,
    /**
     * Получатель
     */
    @SerializedName("destination") val destination: String,
    /**
     * Тип рассчета
     */
    @SerializedName("type") val type: String
)
