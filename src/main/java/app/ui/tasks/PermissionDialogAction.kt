/*
 * Positive-button handler for the storage permission alert.
 */
package app.ui.tasks

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

class PermissionDialogAction(
        private val fragment: FragmentActivity
) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        // The rationale check returns false, for example after a denial with don't ask again, so
        // the app's system details screen is opened for a manual grant; otherwise the dialog just
        // closes.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", fragment.packageName, null)
            intent.data = uri
            fragment.startActivity(intent)
        }
    }
}
