/*
 * When its dialog appears, this listener restyles and resizes a bottom sheet using settings from a
 * SelectingItemFragment. It swaps in a rounded background for a dark or light scheme, expands the
 * sheet when fullHeight is set, then sets the peek height from the fragment's contentHeight.
 */
package app.selecting

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.DarkColors

class SheetShowListener(
    private val dialog: Dialog,
    private val fragment: SelectingItemFragment,
    private val sheet: BottomSheetDialogFragment
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val id = R.id.design_bottom_sheet
        // The local sheet is the content view found in dialog, while the sheet field is the
        // fragment, reached below as this.sheet.
        val sheet = dialog.findViewById<View>(id)
        val resource = if (fragment.arg.theme is DarkColors)
            R.drawable.background_dialog_rounded_dark
        else R.drawable.background_dialog_rounded
        sheet?.setBackgroundResource(resource)

        // The cast sits outside the try, so di must be a BottomSheetDialog.
        val behavior = (di as BottomSheetDialog)
        if (fragment.arg.fullHeight && this.sheet.dialog is BottomSheetDialog) {
            behavior.behavior.skipCollapsed = true
            behavior.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Size the sheet to its content when it fits on screen, otherwise to 60% of the screen height.
        try {
            val contentHeight = fragment.contentHeight
            val screenHeight = this.sheet.resources.displayMetrics.heightPixels
            // For example, on a 2000 px screen, content of 1500 px peeks at 1500 with collapse
            // skipped, while content of 2500 px peeks at 1200 and can collapse.
            if (contentHeight <= screenHeight) {
                behavior.behavior.peekHeight = contentHeight
                behavior.behavior.skipCollapsed = true
                behavior.behavior.setPeekHeight(contentHeight)
            } else {
                behavior.behavior.skipCollapsed = false
                val maxHeight = (screenHeight * 0.6).toInt()
                behavior.behavior.setPeekHeight(maxHeight)
            }
            behavior.behavior.isHideable = true
        } catch (e: Exception) {
        }
    }
}
