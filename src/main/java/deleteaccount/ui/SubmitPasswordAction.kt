/*
 * Submits the fragment's current password input to its presenter without any emptiness check,
 * unlike the fragment's own submitPasswordAction.
 */
package deleteaccount.ui

import kotlinx.android.synthetic.main.fragment_delete_account.*

internal class SubmitPasswordAction(private val fragment: DeleteAccountFragment) : () -> Unit {
    override fun invoke() {
        val edit = fragment.passwordKeyInputColumnView

        val password = edit.value

        fragment.presenter.submitPassword(password)
    }
}
