package splash.pincode

import android.content.DialogInterface
import ui.base.BaseView

/**
 * Both update dialogs call onCancel from their ok button.
 */
interface PinCodeView : BaseView {
    fun onCancel()
    fun goToPinScreen()
    fun goToOnboarding()

    /**
     * A non-cancelable dialog with the message, and a button for each text given.
     */
    fun showDialog(
        messageRes: Int,
        btnOk: String? = null,
        okListener: ((DialogInterface, Int) -> Unit)? = null,
        btnNegative: String? = null,
        negativeListener: ((DialogInterface, Int) -> Unit)? = null
    )

    fun showErrorMessage(message: String)
}
