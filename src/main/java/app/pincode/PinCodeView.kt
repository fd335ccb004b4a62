/*
 * Methods through which the presenter updates the PIN screen.
 */
package app.pincode

interface PinCodeView {
    fun setPinLength(pinLength: Int)
    fun resetPin()
    fun showWrongPinError()
    fun onPinAccepted()
}
