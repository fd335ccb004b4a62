/*
 * Base PIN presenter: receives input and holds a nullable view link.
 */
package app.pincode

abstract class PinCodePresenter {
    var view: PinCodeView? = null

    abstract fun onPinInput(pin: String)
    abstract fun getStatusMessageRes(): Int
    abstract fun onDetach()
}
