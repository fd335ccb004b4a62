package splash.pincode

import ui.base.BaseView

/**
 * Both update dialogs call onCancel from their ok button.
 */
interface PinCodeView : BaseView {
    fun onCancel()
    fun goToPinScreen()
    fun goToOnboarding()
}
