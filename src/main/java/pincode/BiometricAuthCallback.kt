/*
 * Forwards BiometricPrompt results to the presenter's current view. Success calls onAuthSuccess,
 * while a rejected attempt and any error both call onAuthError, and the error code is ignored. If
 * no view is attached, the result is dropped.
 */
package pincode

import androidx.biometric.BiometricPrompt

internal class BiometricAuthCallback(private val presenter: BiometricPresenter) :
        BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationFailed() {
        val view = presenter.view
        view?.onAuthError()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val view = presenter.view
        view?.onAuthSuccess()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        val view = presenter.view
        view?.onAuthError()
    }
}
