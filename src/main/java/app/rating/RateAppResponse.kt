package app.rating

import ye.b_2

/**
 * Ответ на запрос оценки приложения
 *
 * @param ratingId - номер идентификатор
 */
data class RateAppResponse(
    @b_2("rating_id") var ratingId: String
)
