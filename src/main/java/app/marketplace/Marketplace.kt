package app.marketplace

/**
 * Структура сервиса маркетплейса
 */
data class Marketplace(
    /**
     * список главных категорий
     */
    val mainCategories: List<MainCategory>,
    /**
     * объект формы, на которой пользователь задает параметры
     * для получения услуги
     */
    val form: Form
)
