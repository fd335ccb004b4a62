package app.marketplace

/**
 * Структура для главной категории сервиса
 */
data class MainCategory(
    /**
     * заголовок главной категории
     */
    val title: String,
    /**
     * плейсхолдер (подсказка) текстового поля главной категории
     */
    val textAreaPlaceHolder: String?,
    /**
     * тип главной категории
     */
    val type: String,
    /**
     * список категорий, которые относятся к данной главной категории
     */
    val categories: List<Category>,
    /**
     * ключ подкатегории для данной главной категории
     */
    val subCategoryKey: String
)
