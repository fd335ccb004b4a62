package app.selratra.ru.selratra.domain.models.appeals.create_edit

/**
 * The appeal create/edit form is the one `app.forms.AppealFormState` holds (it even prints itself
 * as "AppealForm"); this name is what the presenter and the handlers import.
 */
typealias AppealForm = app.forms.AppealFormState
