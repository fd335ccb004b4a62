/*
 * Looks up the Material sheet container inside the captured dialog when it is shown, and switches
 * its behaviour to skip the collapsed state and open expanded.
 */
package accounts

import android.app.Dialog
import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Opens the bottom sheet of [dialog] fully expanded when it is shown, so the whole form of the
 * host (kind 1: input dialog, 2: key-value list, 3: rating) is visible without a drag. When the
 * dialog has no Material sheet container nothing changes.
 */
class ShowListenerAdapter(
    private val dialog: Dialog,
    private val host: DialogFragment,
    private val kind: Int
) : DialogInterface.OnShowListener {

    override fun onShow(shown: DialogInterface?) {
        // The container can only be found once the dialog's content exists, which it does when the
        // show listener fires.
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).apply {
            // With the collapsed state skipped, dragging down from expanded hides the sheet
            // instead of stopping at the peek height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
