/*
 * Handles a switch toggle when fingerprints are unusable. It puts the switch back to !enabled and
 * then, only if an activity is attached, shows a themed dialog. The dialog carries the no_finger
 * message and an action_settings button that runs OpenSecuritySettingsAction, and its remaining
 * handlers are ConfirmNoOp, CancelNoOp and DismissNoOp.
 */
package pincode

import app.selratra.ru.selratra.kvs.R
import common.CancelNoOp
import common.ColoredText
import common.ConfirmNoOp
import common.DismissNoOp
import dialogs.DialogUtils
import kotlinx.android.synthetic.main.fragment_pin_code_setting.*
import resources.ColorResources

internal class ShowFingerDialogAction(private val fragment: PinCodeSettingsFragment,
                                      private val enabled: Boolean) : Function0<Unit> {

    override fun invoke() {
        // The switch is reverted even while detached, because this assignment comes before the
        // activity check.
        fragment.settingFingerTextView.isChecked =
                !enabled
        fragment.activity?.let {
            DialogUtils.showSimpleDialog(it, null,
                    ColoredText(fragment.getString(R.string.no_finger),
                            fragment.currentTheme.textPrimary(fragment.requireContext())),
                    fragment.currentTheme,
                    true,
                    ConfirmNoOp,
                    ColoredText(fragment.getString(R.string.action_settings),
                            fragment.currentTheme.textSecondary(fragment.requireContext())),
                    OpenSecuritySettingsAction(fragment),
                    null,
                    CancelNoOp,
                    ColoredText(it.getString(R.string.clear_ok), ColorResources.getColor(it,
                            R.color.colorTextDialogButtonPositive)),
                    DismissNoOp)
        }
    }
}
