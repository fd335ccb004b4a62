/*
 * Pairs an option value with its label and mutable selection state.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

/**
 * Модель option
 */
data class Option(
    val value: String,
    val label: Label
) : Serializable {
    /**
     * Body properties, so they are left out of equality and copy; both start false.
     */
    var isChecked: Boolean = false
    var isDisabled: Boolean = false
}
