/*
 * Copies typed description text into the form's message field. Nothing is stored before a form has
 * loaded.
 */
package app.appeals.create

class DescriptionInputHandler(
    private val presenter: AppealCreateEditFragment,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val form = presenter.presenter.form
        form?.message?.value = value
    }
}
