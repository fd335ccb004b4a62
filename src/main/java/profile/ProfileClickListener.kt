/*
 * Dispatches clicks by a fixed action index: 0 opens change password, 1 opens delete account, and
 * any other value logs out.
 */
package profile

import android.view.View
import changepassword.ChangePasswordFragment
import deleteaccount.ui.DeleteAccountFragment

class ProfileClickListener(
    private val fragment: ProfileFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.navigateToScreen(ChangePasswordFragment.ArgsState(ChangePasswordFragment.SavedState()))
            1 -> fragment.navigateToScreen(DeleteAccountFragment.DeleteAccountArgs(DeleteAccountFragment.DeleteAccountScreenArgs()))
            else -> {
                with(fragment) {
                    // The token is read before the silent removal starts. DeleteAccountAction runs
                    // from its callback, with a null token passed as an empty string.
                    val fcmToken = pushPresenter.getFcmToken()
                    pushPresenter.deviceRemovingSilent {
                        DeleteAccountAction(fragment, fcmToken ?: "").invoke()
                    }
                }
            }
        }
    }
}
