package app.payment4

import com.google.gson.annotations.SerializedName

/**
 * Message shown on a subscriber cabinet tab; the type field is kept as the raw string.
 */
@Suppress("PropertyName")
data class Message(
    /**
     * Заголовок абонентского кабинета
     */
    @SerializedName("title") val title: String,
    /**
     * Сообщение абонентского кабинета
     */
    @SerializedName("text") val text: String,
    /**
     * Тип отображения вкладки
     */
    @SerializedName("type") val type: String
)
