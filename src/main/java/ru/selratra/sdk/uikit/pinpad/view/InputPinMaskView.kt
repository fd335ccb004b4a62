/*
 * Shows a four-slot masked PIN entry. init inflates the layout, fills the container with four
 * PinInputView cells, wraps each in a PinDigitView stored in digitViews under its index 0–3, and
 * selects the first slot. Each set call writes a digit into the first empty slot, masks the
 * previous slot at once and the new one after 500 ms, and reports the digits to callback when slot
 * index 3 is written. refresh redraws one cell from its digit, its flags and the outer theme, so
 * theme changes and showError only update flags and then refresh every cell.
 */
package ru.selratra.sdk.uikit.pinpad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import pinpad.PinInputView
import pinpad.ViewHideAnimatorListener
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

/**
 * PIN code masked input view
 */
class InputPinMaskView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val pinContainer: LinearLayout
    /**
     * Keyed by slot index; the scans in selectNextDigit and set walk indices 0 until size, so the
     * keys must stay contiguous from 0.
     */
    val digitViews = HashMap<Int, PinDigitView>()

    private val errorView: TextView

    /**
     * refresh reads this property to choose dark or light drawables, so every cell is redrawn
     * after assignment, and the first empty slot is then selected again.
     */
    var theme: ColorScheme = LightColors()
        set(value) {
            field = value
            digitViews.forEach {
                it.value.refresh()
            }
            selectNextDigit()
        }

    /**
     * Entered pin code callback
     */
    interface PinEntryListener {
        fun onPinEntered(pin: ArrayList<Int>)
    }

    /**
     * Called once slot index 3 is written; when null, the completed PIN is not delivered anywhere.
     */
    var callback: PinEntryListener? = null

    /**
     * Input error
     */
    fun showError(message: String?, error: Boolean) {
        // A null or empty message hides the error line; the fade runs only when the target
        // visibility differs from the current one, so repeated calls in the same state do not
        // restart it.
        val m = message ?: ""
        errorView.text = m
        val hide = message.isNullOrEmpty()
        if ((if (hide) View.INVISIBLE else View.VISIBLE) != errorView.visibility) {
            // Starts from the opposite alpha so the change is animated: fading in starts at 0,
            // fading out at 1.
            errorView.alpha = if (hide) 1f else 0f
            if (!hide) errorView.visibility = View.VISIBLE
            errorView.animate().alpha(if (hide) 0f else 1f).run {
                duration = 500L
                // Only the hide path attaches ViewHideAnimatorListener; the show path sets VISIBLE
                // itself before animating.
                if (hide) setListener(ViewHideAnimatorListener(this, errorView))
            }
        }
        // The error flag goes to every cell whatever the message is, so showError(null, true)
        // tints the cells while hiding the text.
        digitViews.forEach {
            it.value.error = error
            it.value.refresh()
        }
    }

    /**
     * Clears selection on every cell, then selects the first unfilled slot (slot 0 when all are
     * filled) and unmasks it.
     */
    fun selectNextDigit() {
        for (i in 0 until digitViews.size) {
            digitViews[i]?.apply {
                selected = false
            }?.refresh()
        }
        var i = 0
        while (i < digitViews.size) {
            if (digitViews[i]?.isFilled() == true) {
                i++
            } else {
                break
            }
        }
        // All digits are filled: start over from the first one
        if (i >= digitViews.size) {
            i = 0
        }
        digitViews[i]?.apply {
            selected = true
            // On an empty slot this has no visible effect until a digit arrives, because refresh
            // shows the bullet only for filled cells.
            masked = false
        }?.refresh()
    }

    /**
     * Puts the digit into the first empty slot of the pin code input view
     */
    fun set(digit: Int) {
        // Each key press clears any shown error before the digit is stored.
        showError(null, false)
        // Finds the first empty slot; for example, with slots 0 and 1 filled, i stops at 2.
        var i = 0
        while (i < digitViews.size) {
            if (digitViews[i]?.isFilled() == true) {
                i++
            } else {
                break
            }
        }
        // All digits are filled: start over from the first one
        if (i >= digitViews.size) {
            i = 0
        }

        if (i < digitViews.size) {
            digitViews[i]?.apply {
                this.digit = digit
                selected = false
            }?.run {
                refresh()
                // The new digit stays readable for 500 ms; maskDigit then masks it only if the
                // slot is still filled.
                postDelayed({ maskDigit(this) }, 500)
            }
            // The previous slot is masked immediately, so only the newest digit is ever shown in
            // clear.
            if (i - 1 >= 0) {
                digitViews[i - 1]?.apply {
                    masked = true
                }?.refresh()
            }
            // Index 3 is the last of the four slots: the digits of all map entries go to callback,
            // and the error state is cleared 500 ms later.
            if (i == 3) {
                callback?.onPinEntered(ArrayList(digitViews.map { it.value.digit }))
                postDelayed({
                    showError(null, false)
                }, 500)
            } else {
                // Otherwise the following slot is highlighted as the next target.
                digitViews[i + 1]?.apply {
                    selected = true
                }?.refresh()
            }
        }
    }

    init {
        inflate(context, R.layout.view_mask_pin, this)

        pinContainer = findViewById<LinearLayout>(R.id.containerMaskPinLL)
        errorView = findViewById<TextView>(R.id.errorTV)

        // Removes whatever children the layout declared in the container, so only the four
        // generated cells remain.
        pinContainer.removeAllViews()
        // Each cell is registered under its index and added to the container in the same pass, so
        // the map keys follow the child order.
        repeat(4) {
            val pinInputView = PinInputView(context)
            PinDigitView(pinInputView).apply {
                digit = EMPTY_DIGIT
                digitViews[it] = this
            }.also {
                pinContainer.addView(pinInputView)
            }.refresh()
        }

        // With all slots empty, this selects slot 0.
        selectNextDigit()
    }

    companion object {
        /**
         * Marks an empty slot; isFilled compares against it, so every digit from 0 to 9 counts as
         * filled.
         */
        private const val EMPTY_DIGIT = -1

        private fun maskDigit(digit: PinDigitView) {
            digit.takeIf { it.isFilled() }?.apply {
                masked = true
            }?.refresh()
        }
    }

    /**
     * Holds one slot's state over a PinInputView; changing a flag does not redraw, so callers call
     * refresh afterwards.
     */
    inner class PinDigitView(val keyView: PinInputView) {
        var digit = EMPTY_DIGIT
        var selected = false
        var masked = false
        var error = false

        fun isFilled(): Boolean = digit != EMPTY_DIGIT

        fun refresh() {
            val inputText = keyView.getInputTV()

            // Text priority: a bullet for a masked filled slot, the digit for an unmasked filled
            // slot, and empty text otherwise.
            val text =
                if (masked && isFilled()) "\u2022" else if (isFilled()) digit.toString() else ""

            val darkTheme = theme is DarkColors

            var background =
                if (darkTheme) R.drawable.background_input_pin_dark else R.drawable.background_input_pin
            var primaryText = R.color.colorDesignSystemTextPrimary
            val primaryTextDark = R.color.colorDesignSystemTextPrimaryDark

            // The error background is assigned last, so it overrides selected: a selected cell in
            // error gets the error drawable.
            if (selected) {
                background =
                    if (darkTheme) R.drawable.background_input_pin_selected_dark else R.drawable.background_input_pin_selected
            }
            if (error) {
                background =
                    if (darkTheme) R.drawable.background_input_pin_error_dark else R.drawable.background_input_pin_error
                primaryText = R.color.colorDesignSystemStatusError
            }

            // In dark mode primaryText is not used; the dark colour, or the dark error colour, is
            // chosen instead.
            val textColor = if (darkTheme) {
                if (error) R.color.colorDesignSystemStatusErrorDark else primaryTextDark
            } else {
                primaryText
            }

            inputText.apply {
                setText(text)

                setTextColor(
                    ContextCompat.getColor(
                        inputText.context, textColor
                    )
                )

                setBackgroundResource(background)
            }
        }
    }

}
