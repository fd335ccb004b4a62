/*
 * Runs a PIN entry screen in which keyboard clicks fill or clear digits in a mask view, and a PIN
 * reported by the mask is routed by the mode in the "arg" argument. TURN_OFF compares the PIN with
 * getStoredPin. TURN_ON and CHANGE either confirm it against the PIN carried in the argument or
 * pass it to onPinConfirmStep as a first entry. Subclasses supply the stored PIN and react through
 * the open hooks. updateDescription registers this fragment as the callback of both the mask and
 * the keyboard.
 */
package pinpad.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import pinpad.PinPadAdapter
import ru.selratra.sdk.uikit.pinpad.model.Key
import ru.selratra.sdk.uikit.pinpad.view.InputPinMaskView
import ru.selratra.sdk.uikit.pinpad.view.KeyboardView
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import theme.ColorScheme

/**
 * Screen for entering a PIN code to turn it on, turn it off or change it.
 * The mode and the PIN to confirm are passed in the "arg" argument.
 */
open class InputPinCodeFragment : BaseThemeFragment(),
    InputPinMaskView.PinEntryListener, PinPadAdapter.OnKeyClickListener {

    lateinit var containerView: ViewGroup
    lateinit var descriptionView: TextView
    lateinit var pinMaskView: InputPinMaskView
    lateinit var keyboardView: KeyboardView
    /**
     * The argument is read on the first access of arg, so it must be set by then; a missing
     * argument, or one that is not a PinCodeArg, makes the cast fail at that point.
     */
    private val argLazy = lazy {
        (arguments?.getParcelable<Parcelable>("arg") as? PinCodeArg) as PinCodeArg
    }

    /**
     * The mode chooses both the description text and how an entered PIN is checked.
     */
    enum class Mode {
        TURN_ON,
        TURN_OFF,
        CHANGE
    }

    /**
     * A null or empty pin marks a first entry, while a non-empty pin is the value the next entry
     * must match.
     */
    abstract class PinCodeArg(
        val mode: Mode,
        val pin: String?
    ) : Parcelable {
        final override fun describeContents(): Int {
            return -1
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {

        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_pin_code, container, false)
    }

    /**
     * Colors the background, text, keys and mask from the resolved activity theme rather than from
     * the scheme that was passed in.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        setCurrentTheme(resolveActivityTheme())
        val resolvableTheme = getCurrentTheme()
        containerView.setBackgroundColor(resolvableTheme.background(requireContext()))
        descriptionView.setTextColor(resolvableTheme.textPrimary(requireContext()))
        keyboardView.populateKeys(resolvableTheme)
        keyboardView.callback = keyboardView.callback
        pinMaskView.theme = resolvableTheme
    }

    /**
     * The lateinit views are assigned here, and reading any of them before this runs throws.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        containerView = requireView().findViewById(R.id.containerScreenVG)
        descriptionView = requireView().findViewById(R.id.descriptionTV)
        pinMaskView = requireView().findViewById(R.id.inputPinMaskIPMV)
        keyboardView = requireView().findViewById(R.id.keyboardKV)

        updateDescription()
    }

    /**
     * Subclasses override this to supply the PIN that TURN_OFF compares against.
     */
    open fun getStoredPin(): String = ""

    final override fun onPinEntered(pinValue: ArrayList<Int>) {
        // For example, the digits [1, 2, 3, 4] join to "1234".
        val pin = pinValue.joinToString("")
        when (arg.mode) {
            Mode.TURN_ON -> {
                handlePinEntered(Mode.TURN_ON, pin)
            }

            Mode.CHANGE -> {
                handlePinEntered(Mode.CHANGE, pin)
            }

            Mode.TURN_OFF -> {
                val storedPin = getStoredPin()
                if (pin == storedPin) {
                    onPinVerified()
                } else {
                    pinMaskView.showError(getString(R.string.error_pin_code_wrong), true)
                }
            }
        }
    }

    open fun onPinVerified() {}

    open fun onPinMatched(enteredPin: String) {}

    open fun onPinConfirmStep(mode: Mode, pin: String) {}

    final override fun onKeyClick(key: Key) {
        // Clears the digit at the given position and updates the mask
        fun deleteCurrentDigit(index: Int) {
            pinMaskView.showError(null, false)
            val digitViews = pinMaskView.digitViews
            // An index past the end, or a missing view, is skipped, but the selection still moves.
            if (index < digitViews.size) {
                val digit = digitViews[index]
                if (digit != null) {
                    digit.digit = -1
                    digit.masked = false
                    digit.error = false
                    digit.refresh()
                }
            }
            pinMaskView.selectNextDigit()
        }

        when (key.id) {
            -2 -> {
                pinMaskView.showError(null, false)
                // Key id -2 clears only the highest filled digit among indices 3 down to 0. With
                // 0, 1 and 2 filled, index 2 is cleared; with none filled, nothing changes.
                for (i in 3 downTo 0) {
                    val digit = pinMaskView.digitViews[i]
                    if (digit?.isFilled() == true) {
                        deleteCurrentDigit(i)
                        return
                    }
                }
            }
            else -> {
                when (key.type) {
                    ru.selratra.sdk.uikit.pinpad.model.Key.KeyType.DIGIT -> {
                        // Digit keys are ignored once every digit view is filled, and key.id is
                        // passed as the digit value.
                        if (!pinMaskView.digitViews.values.all { it.isFilled() }) {
                            pinMaskView.set(key.id)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * With arg.pin "1234", entering "1234" calls onPinMatched and entering "1243" shows the
     * not-equal error. With a null or empty arg.pin, the PIN and mode go to onPinConfirmStep.
     */
    fun handlePinEntered(mode: Mode, pin: String) {
        when {
            !arg.pin.isNullOrEmpty() -> {
                if (arg.pin == pin) {
                    onPinMatched(pin)
                } else {
                    pinMaskView.showError(getString(R.string.error_pin_codes_not_equals), true)
                }
            }
            else -> {
                onPinConfirmStep(mode, pin)
            }
        }
    }

    val arg: PinCodeArg
        get() = argLazy.value

    open fun updateDescription() {
        // TURN_ON and CHANGE show the confirmation text only when a PIN to confirm is present.
        val res = when (arg.mode) {
            Mode.TURN_ON, Mode.CHANGE -> {
                if (arg.pin.isNullOrEmpty()) {
                    R.string.description_pin_turn_on
                } else {
                    R.string.description_confirm_pin_turn_on
                }
            }

            Mode.TURN_OFF -> R.string.description_pin_turn_off
        }

        val description = getString(res)
        descriptionView.text = description
        pinMaskView.callback = this
        // The focus request is queued on the view rather than made at once.
        pinMaskView.post { pinMaskView.requestFocus() }
        keyboardView.callback = this
    }

    companion object {
        const val NO_FLAGS = 0
    }

}
