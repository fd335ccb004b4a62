/*
 * Dialog button handler that cancels the dialog, then opens the general system Settings screen
 * from the fragment; the which argument is ignored.
 */
package pincode

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class OpenSecuritySettingsAction(private val fragment: PinCodeSettingsFragment) :
        Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        val i = Intent(Settings.ACTION_SETTINGS)
        fragment.startActivity(i)
    }
}
