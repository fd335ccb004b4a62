package app.rating

import ye.b_2

/**
 * Запрос на обновление данных оценки приложения
 *
 * @param ratingId - номер идентификатор
 * @param comment - комментарий
 */
data class RateAppUpdatingRequest(
    @b_2("rating_id") val ratingId: Int,
    @b_2("comment") val comment: String
)
