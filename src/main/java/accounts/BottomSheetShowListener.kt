/*
 * Configures a bottom sheet dialog when it is shown, and the chosen path depends on kind. Kind 0
 * gives the sheet a fixed peek height taken from a dimension resource. Any other value stretches
 * the sheet to the full display height and expands it. Both paths turn off the collapsed state.
 */
package accounts

import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.FrameLayout
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import imagedetails.ImageDetailsSheetFragment

internal class BottomSheetShowListener(
        private val host: BottomSheetDialogFragment,
        private val kind: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Kind must match the host's real type, because the cast below throws ClassCastException
        // when it does not.
        when (kind) {
            0 -> {
                val sheet = host as AccountsBottomSheet
                val d = dialog as BottomSheetDialog
                d.behavior.skipCollapsed = true
                d.behavior.peekHeight = (sheet.resources.getDimension(R.dimen.heightContainerAccountsCard).toInt())
            }

            else -> {
                val sheet = host as ImageDetailsSheetFragment
                val d = dialog as BottomSheetDialog
                d.behavior.skipCollapsed = true
                // The container is looked up by the Material library's own id. If it is missing,
                // only skipCollapsed takes effect.
                val bottomSheet: FrameLayout? = d.findViewById(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behaviour = BottomSheetBehavior.from(bottomSheet)
                    val layoutParams = bottomSheet.layoutParams
                    val metrics = DisplayMetrics()
                    sheet.requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                    // The display height in pixels, together with STATE_EXPANDED below, makes the
                    // sheet fill the screen.
                    layoutParams?.height = metrics.heightPixels
                    bottomSheet.layoutParams = layoutParams
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
