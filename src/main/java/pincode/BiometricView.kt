/*
 * Receives biometric outcomes through one success callback and one failure callback.
 */
package pincode

import ui.base.BaseView

interface BiometricView : BaseView {

    fun onAuthSuccess()

    fun onAuthError()
}
