package app.appeal2

import com.google.gson.annotations.SerializedName

/**
 * Прикреплённый к сообщению файл
 *
 * @param id - id файла
 * @param title - отображаемое имя
 * @param size - отображаемый размер с указанием единиц измерения
 * @param extension - расширение файла
 */
data class MessageFile(
    @SerializedName("id") var id: Long,
    @SerializedName("title") var title: String,
    @SerializedName("size") var size: String,
    @SerializedName("extension") var extension: String,
    @SerializedName("src") var url: String,
)
