package app.marketplace

/**
 * Структура категории в сервисе маркетплейса
 */
data class Category(
    /**
     * заголовок категории
     */
    val title: String,
    /**
     * уровень категории
     */
    val level: Int,
    /**
     * список услуг, которые относятся к данной категории
     */
    val services: List<Service>
)
