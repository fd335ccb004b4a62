package app.marketplace

/**
 * Структура телефона на форме заказа услуги
 */
data class FieldPhone(
    /**
     * заголовок поля
     */
    val title: String,
    /**
     * плейсхолдер (подсказка) поля
     */
    val placeHolder: String,
    /**
     * значение поля
     */
    var value: String
) {
    /**
     * Creates a field with empty title, placeholder and value; value is a var, so input can be set
     * later.
     */
    constructor() : this(
        title = "",
        placeHolder = "",
        value = ""
    )
}
