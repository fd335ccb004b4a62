/*
 * Maps each form field to a copy, lets the callback change the copy, fills pattern-bound actions
 * with the copy's value, and gathers those actions into a list shared across calls.
 */
package app.usecase

import app.selratra.ru.selratra.domain.models.form_v2.Action
import app.selratra.ru.selratra.domain.models.form_v2.Field

internal class FieldUpdater(private val actions: MutableList<Action>, private val onUpdate: (Field) -> Unit) : (Field) -> Field {

    override fun invoke(source: Field): Field {
        val field = source.copy()
        field.uploadedFiles = source.uploadedFiles.map { it.copy() }.toList()
        field.parentDestName = source.parentDestName
        field.errorMessage = source.errorMessage

        onUpdate.invoke(field)

        // Runs after onUpdate, so actions with a value pattern take the value the callback set,
        // not the source value.
        field.getActions().forEach {
            if (it.hasValuePattern) it.paramValue = field.value
        }
        // The list grows with every call; nothing here clears it.
        this.actions.addAll(field.getActions())
        return field
    }
}
