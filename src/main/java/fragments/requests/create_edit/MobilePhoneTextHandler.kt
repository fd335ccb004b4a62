/*
 * Stores typed text as the form's mobilePhone value, and is skipped while no form is loaded.
 */
package fragments.requests.create_edit

class MobilePhoneTextHandler(
    private val f: RequestCreateEditFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        f.presenter.form?.mobilePhone?.value = p1
    }
}
