package app.rating

import com.google.gson.annotations.SerializedName

/**
 * Запрос на обновление данных оценки приложения
 *
 * @param ratingId - номер идентификатор
 * @param comment - комментарий
 */
data class RateAppUpdatingRequest(
    @SerializedName("rating_id") val ratingId: Int,
    @SerializedName("comment") val comment: String
)
