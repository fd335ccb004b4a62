/*
 * Writes typed text into the form's description value, ignored until a form exists.
 */
package fragments.requests.create_edit

class DescriptionTextListener(
    private val f: RequestCreateEditFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        f.presenter.form?.description?.value = p1
    }
}
