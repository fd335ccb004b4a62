package app.marketplace

/**
 * Структура формы заказа услуги
 */
data class Form(
    /**
     * заголовок поля для описания услуги
     */
    val descriptionTitle: String,
    /**
     * плейсхолдер (подсказка) поля для описания услуги
     */
    val descriptionPlaceholder: String,
    /**
     * текст из поля
     */
    var descriptionValue: String,
    /**
     * заголовок поля контактной информации
     */
    val contactsTitle: String,
    /**
     * сотовый телефон
     */
    val cellPhone: FieldPhone,
    /**
     * телефон мобильного
     */
    val mobilePhone: FieldPhone,
    /**
     * домашний телефон
     */
    val homePhone: FieldPhone,
    /**
     * рабочий телефон
     */
    val workPhone: FieldPhone
)
