/*
 * Writes typed title text into the form's theme field. Input that arrives before the form loads is
 * dropped.
 */
package app.appeals.create

class TitleInputHandler(
    private val presenter: AppealCreateEditFragment,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val form = presenter.presenter.form
        if (form != null) {
            form.theme.value = value
        }
    }
}
