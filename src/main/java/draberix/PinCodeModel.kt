/*
 * Handles digit entry on the unlock dialog. Each onPinInput call appends to a buffer and reports
 * the new length to the view. Once the buffer reaches the stored PIN's length, it is compared and
 * then cleared, and onDetach removes the last digit.
 */
package draberix

import app.meters.AccountPrefs
import app.pincode.PinCodePresenter
import app.selratra.ru.selratra.kvs.R

/**
 * Checks the PIN typed on the unlock dialog against the one stored under "pin". Digits are
 * collected until the stored PIN's length is reached; then the entry is accepted or reset.
 */
class PinCodeModel(private val sharedPreferencesManager: AccountPrefs) : PinCodePresenter() {

    /**
     * Digits typed so far. It is emptied after every full-length comparison, so each attempt
     * starts from zero.
     */
    private val entered = StringBuilder()

    override fun onPinInput(pin: String) {
        val stored = sharedPreferencesManager.getPin()
        // When the stored PIN is empty, entry stops at PIN_LENGTH digits.
        val length = if (stored.isEmpty()) PIN_LENGTH else stored.length
        // Input that arrives after the full length is reached is dropped.
        if (entered.length >= length) return
        entered.append(pin)
        view?.setPinLength(entered.length)
        if (entered.length == length) {
            if (entered.toString() == stored) {
                // The buffer is cleared on both outcomes, before the view is told the result.
                entered.setLength(0)
                view?.onPinAccepted()
            } else {
                entered.setLength(0)
                view?.showWrongPinError()
                view?.resetPin()
            }
        }
    }

    override fun getStatusMessageRes(): Int = R.string.pin_code_title

    /**
     * Backspace: drops the last entered digit.
     */
    override fun onDetach() {
        if (entered.isNotEmpty()) {
            entered.setLength(entered.length - 1)
        }
        view?.setPinLength(entered.length)
    }

    companion object {
        const val PIN_LENGTH = 4
    }
}
