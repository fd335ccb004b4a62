package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

/**
 * Модель группа
 */
data class Group(
    val type: String,
    val name: String,
    val label: String,
    val style: String,
    val description: String,
    val fields: List<Field>,
    val buttons: List<Button>,
    val destName: String,
    var visible: Boolean,
    val lock: Boolean,
) : Serializable
