package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

/**
 * Модель лэйбла
 */
data class Label(
    val text: String,
    val field: Field,
    val group: Group
) : Serializable
