package app.marketplace

/**
 * Структура услуги сервиса маркетплейса
 */
data class Service(
    /**
     * id услуги
     */
    val id: Long,
    /**
     * заголовок услуги
     */
    val title: String,
    /**
     * единица измерения услуги ("час", "шт", ...)
     */
    val unit: String,
    /**
     * стоимость услуги
     */
    val cost: String,
    var isSelected: Boolean = false,
    /**
     * ссылка, которая показывает подробную информацию об услуге
     */
    val detailsUrl: String?
)
