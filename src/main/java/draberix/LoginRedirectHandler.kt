/*
 * Button listener that, for any button, clears the fragment's account prefs with clear2, starts
 * LoginActivity from the fragment's context, then dismisses the fragment.
 */
package draberix

import android.content.DialogInterface
import android.content.Intent
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity

class LoginRedirectHandler(private val fragment: DrabeRixFragment) :
    (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, buttonIndex: Int) {
        fragment.sharedPreferencesManager.clear2()
        fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
        fragment.dismiss()
    }
}
