/*
 * Predicate over form fields that accepts a field only when its name equals the given name and it
 * is visible.
 */
package app.usecase

import app.selratra.ru.selratra.domain.models.form_v2.Field

internal class FieldNameVisibleFilter(private val name: String) : (Field) -> Boolean {

    override fun invoke(field: Field): Boolean {
        return field.name == name && field.visible
    }
}
