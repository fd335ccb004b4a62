/*
 * Wraps a no-argument action as a dialog click callback that ignores which button was pressed.
 */
package deleteaccount.ui

import android.content.DialogInterface

internal class ConfirmDialogListener(private val action: () -> Unit) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int)  {
        this.action()
    }
}
