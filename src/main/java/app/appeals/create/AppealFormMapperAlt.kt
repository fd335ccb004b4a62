package app.appeals.create

import y4.FormMapper
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm

class AppealFormMapperAlt(
    private val mapper: FormMapper,
) : (AppealForm) -> AppealForm {
    // Forwards to mapper.mapAppealForm and returns the same form instance.
    override fun invoke(form: AppealForm): AppealForm {
        val filled = form
        // Any value mapAppealForm returns is dropped; callers get the instance passed in.
        mapper.mapAppealForm(filled)
        return filled
    }
}
