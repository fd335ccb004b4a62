/*
 * Button listener that cancels its dialog, whichever button was pressed.
 */
package draberix

import android.content.DialogInterface

object DialogCancelHandler : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, buttonIndex: Int) {
        dialog.cancel()
    }
}
