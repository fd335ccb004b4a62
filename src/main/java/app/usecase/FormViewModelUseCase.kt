/*
 * Holds the state of one dynamic form and applies field actions to it. updateField copies the
 * current view model's fields and updates the fields with the given name. It runs their non-empty
 * actions through applyActions, then stores the result and emits it on formViewModels. form and
 * formViewModel must be set before these calls; field events go out separately on actionEvents.
 */
package app.usecase

import android.os.Bundle
import app.selratra.ru.selratra.domain.models.form_v2.Action
import app.selratra.ru.selratra.domain.models.form_v2.Action.ActionCommand
import app.selratra.ru.selratra.domain.models.form_v2.Button
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Form
import app.meter.api.AuthorizationRepository
import x3.FormUi
import x3.ResultUi
import theme.ColorScheme
import theme.LightColors

class FormViewModelUseCase(authorizationRepository: AuthorizationRepository): BaseUseCase(authorizationRepository) {

    /**
     * applyActions reads this for group fields and buttons, so it must be set first.
     */
    lateinit var form: Form

    /**
     * withFormViewModel and updateField read this, so it must be set first; updateField replaces
     * it.
     */
    lateinit var formViewModel: FormUi

    /**
     * Gets each state from updateField; a PublishSubject sends only to observers already
     * subscribed.
     */
    val formViewModels: io.reactivex.subjects.PublishSubject<FormUi> = io.reactivex.subjects.PublishSubject.create()

    val actionEvents: io.reactivex.subjects.PublishSubject<ResultUi> = io.reactivex.subjects.PublishSubject.create()

    var subscriptions: io.reactivex.disposables.Disposable = io.reactivex.disposables.CompositeDisposable()

    /** The colours the form's field holders paint with; the field adapter sets it on every bind. */
    var theme: ColorScheme = LightColors()

    /**
     * Commands run in order, so a later one can undo an earlier one. Fields change in the given
     * list; buttons change in place on form's groups.
     */
    fun applyActions(actions: ArrayList<Action>, fields: ArrayList<Field>) {
        actions.forEach { action ->
            action.getCommands().forEach {
                when (it.first) {
                    ActionCommand.SHOW -> {
                        val params = it.second as List<String>
                        if (params.size == 1 && params[0] == "visible") {
                            fields.forEach { field ->
                                field.visible = true
                            }
                        } else {
                            // Only params[0] is used, and it must exist. {value} becomes
                            // paramValue, or nothing when that is null: "room_{value}" with
                            // paramValue "3" gives "room_3".
                            var destNameSingle = params[0]
                            when {
                                destNameSingle.contains("{value}") -> destNameSingle = destNameSingle.replace(
                                    "{value}",
                                    action.paramValue ?: ""
                                )
                            }
                            fields.filter { field ->
                                field.destName == destNameSingle
                            }.forEach { field ->
                                field.visible = true
                                // showing a group also shows the fields that belong to it
                                if (field.typeValue == Field.Type.GROUP) {
                                    // Group fields match on both name and parentDestName, so
                                    // another group's same-named field stays hidden.
                                    form.groups.filter { group ->
                                        group.destName == field.destName
                                    }.forEach { group ->
                                        group.fields.forEach { groupField ->
                                            fields.firstOrNull { it.name == groupField.name && it.parentDestName == group.destName }?.apply {
                                                this.visible = true
                                                this.isParentVisible = true
                                            }
                                        }
                                    }
                                }
                            }
                            // Shows only the first button across all groups with this destName,
                            // even when no field matched.
                            form.groups
                                .fold(ArrayList<Button>(0)) { buttons, group -> buttons.apply{ addAll(group.buttons) } }
                                .firstOrNull { button -> button.destName == destNameSingle }
                                ?.let(ShowButtonLambda)
                        }
                    }
                    ActionCommand.HIDE -> {
                        val params = it.second as List<String>
                        // HIDE acts only on the exact list ["visible"], hiding all fields and
                        // buttons; other lists change nothing.
                        if (params.size == 1 && params[0] == "visible") {
                            fields.forEach { field ->
                                field.visible = false
                            }
                            form.groups
                                .fold(ArrayList<Button>(0)) { buttons, group -> buttons.apply{ addAll(group.buttons) } }
                                .forEach { button -> button.visible = false }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun withFormViewModel(next: FormUi.() -> Unit) {
        next(formViewModel)
    }

    fun updateField(withName: String, update: Field.() -> Unit) {
        withFormViewModel {
            val actions = arrayListOf<Action>()
            // work on copies so the published view model stays unchanged
            val fields = this.fields.map {
                it.copy().apply {
                    uploadedFiles = it.uploadedFiles.map { file -> file.copy() }.toMutableList()
                    // This is kept because applyActions matches group fields on parentDestName.
                    parentDestName = it.parentDestName
                    errorMessage = it.errorMessage
                }
            }.mapTo(arrayListOf()) { field ->
                if (field.name == withName) {
                    // Every field with this name is updated and adds its actions; a name that
                    // matches nothing still publishes an unchanged copy.
                    field.update()
                    actions.addAll(field.getActions())
                }
                field
            }
            applyActions(actions.filter { it.action.isNotEmpty() }
             .toCollection(arrayListOf()) , fields)
            // The state is stored before it is emitted, so subscribers reading formViewModel see
            // this same state.
            formViewModel = FormUi(fields.toMutableList())
            formViewModels.onNext(formViewModel)
        }
    }

    fun postFieldEvent(type: Field.Type, destNameSingle: String?, data: Bundle?) {
        actionEvents.onNext(ResultUi(type, destNameSingle, data))
    }

}
