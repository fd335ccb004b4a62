package app.rating

import com.google.gson.annotations.SerializedName

/**
 * Ответ на запрос оценки приложения
 *
 * @param ratingId - номер идентификатор
 */
data class RateAppResponse(
    @SerializedName("rating_id") var ratingId: String
)
