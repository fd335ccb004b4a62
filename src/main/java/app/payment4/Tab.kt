package app.payment4

import com.google.gson.annotations.SerializedName

/**
 * Cabinet tab. The sort value gives its position, and every tab carries a non-null message.
 */
@Suppress("PropertyName")
data class Tab(
    /**
     * Тип вкладки
     */
    @SerializedName("key") val key: String,
    /**
     * Описание вкладки
     */
    @SerializedName("title") val title: String,
    /**
     * Сортировка вкладки
     */
    @SerializedName("sort") val sort: Int,
    /**
     * Сообщение абонентского кабинета
     */
    @SerializedName("message") val message: Message
)
