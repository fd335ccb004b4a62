package pincode

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.types.ProgressController
import ui.base.BasePresenter

/**
 * Holds the prompt used for BiometricView and checks whether biometrics can be used.
 */
class BiometricPresenter : BasePresenter<BiometricView>() {

    @JvmField
    var biometricPrompt: BiometricPrompt? = null


    companion object {
        /**
         * Maps canAuthenticate() to at most one callback. onAvailable runs only on success.
         * onErrorNoneEnrolled runs without a message. onError runs after a message for the
         * hardware cases. Result codes not listed here reach no branch, so no callback runs.
         */
        @JvmStatic
        fun checkBiometricAvailability(presenter: BiometricPresenter, onAvailable: () -> Unit,
                                       onError: () -> Unit = NoOpAction,
                                       onErrorNoneEnrolled: () -> Unit = NoneEnrolledAction) {
            // Uses the application instance, so the check runs without an activity.
            val biometricManager = BiometricManager.from(BaseApp.instance)
            when (biometricManager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                    ProgressController.showMessage(BaseApp.instance,
                            "Biometric features are unsupported.")
                    onError.invoke()
                }
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                    ProgressController.showMessage(BaseApp.instance,
                            "Biometric features are currently unavailable.")
                    onError.invoke()
                }
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                    onErrorNoneEnrolled.invoke()
                }
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                    ProgressController.showMessage(BaseApp.instance,
                            "No biometric features available on this device.")
                    onError.invoke()
                }
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    // Success also shows a message before onAvailable runs.
                    ProgressController.showMessage(BaseApp.instance,
                            "App can authenticate using biometrics.")
                    onAvailable.invoke()
                }


            }
        }

    }
}
