/*
 * Base for a PIN entry screen whose look comes wholly from abstract resource getters that
 * subclasses supply. In P1 it styles the keypad buttons, the backspace and fingerprint icons and
 * the indicator dots. It then creates the presenter with createPinCodeModel and registers itself
 * as the presenter's view. Key taps go to presenter.onPinInput, and the presenter replies through
 * the PinCodeView methods, which redraw the dots, toggle backspace, show an error toast or report
 * success to a PinCodeCallback. The presenter's view link is set in P1 and cleared in V1.
 */
package app.pincode

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.m

import app.selratra.ru.selratra.kvs.R
import imageload.setVisible
import kotlinx.android.synthetic.main.fragment_pin_code.*
import draberix.PinCodeModel

abstract class PinCodeFragment : m(), PinCodeView {

    companion object {
		/**
		 * The PIN length at which nothing is entered; setPinLength hides backspace only at this
		 * value.
		 */
		const val INITIAL_PIN_LENGTH: Int = 0
    }

    /**
     * Assigned near the end of P1; any use before that throws
     * UninitializedPropertyAccessException, so the click listeners set earlier in P1 rely on taps
     * arriving only after setup finishes.
     */
    lateinit var presenter: PinCodePresenter

    override fun P1(savedInstanceState: Bundle?) {
		S = true
        // Прозрачный фон + полный экран для окна диалога.
		t0?.window?.apply {
			setLayout(-1, -1)
			setBackgroundDrawable(ColorDrawable(0))
        }
        
        // Применяем стилизацию к кнопкам через абстрактные методы
		for (row_idx in 0 until keyboardLinearLayout.childCount) {
			val row = keyboardLinearLayout.getChildAt(row_idx) as LinearLayout
			
			// In the fourth row only the child at index 1 gets key styling and the digit click
			// listener; the row's other children are left to the backspace and fingerprint setup
			// below.
			if (row_idx == 3) {
                // Ряд 3: только кнопка по центру
                val zeroButton = row.getChildAt(1) as TextView
                styleKeyButton(zeroButton)
            } else {
                // Обработка всех кнопок в других рядах
				for (col_idx in 0 until row.childCount) {
					val button = row.getChildAt(col_idx) as TextView
                    styleKeyButton(button)
                }
            }
        }
        
        // Применяем стилизацию к backspace ImageView
		val backspaceImageView = fragment_pin_code_backspace
		backspaceImageView.setColorFilter(ContextCompat.getColor(backspaceImageView.context, getIconTintRes()))
		backspaceImageView.setBackgroundResource(getButtonBackgroundRes())
		backspaceImageView.setOnClickListener { presenter.onDetach() }
	
		fragment_pin_code_backspace_container.setOnClickListener { presenter.onDetach() }
        
        // Настройка fingerprint ImageView
		val fingerprintImageView = fragment_pin_code_fingerprint
		fingerprintImageView.setColorFilter(ContextCompat.getColor(fingerprintImageView.context, getIconTintRes()))
		fingerprintImageView.setBackgroundResource(getButtonBackgroundRes())
		fingerprintImageView.setOnClickListener { onFingerprintReset() }

		val fingerprintContainer = fragment_pin_code_fingerprint_container
        // INVISIBLE rather than GONE keeps the container's space, so the keypad row does not shift
        // when fingerprint is unavailable.
        fingerprintContainer.visibility = if (isFingerprintAvailable()) View.VISIBLE else View.INVISIBLE
		fingerprintContainer.setOnClickListener { onFingerprintReset() }
        
		// Every dot starts empty; updateIndicatorDots fills them later as digits arrive.
		for (dot_idx in 0 until indicatorDotsLinearLayout.childCount) {
			val dot = indicatorDotsLinearLayout.getChildAt(dot_idx) as ImageView
            dot.setImageResource(getDotEmptyRes())
        }

		pinCodeStatusTextView.setTextColor(ContextCompat.getColor(t2(), getStatusColorRes()))

        rootConstraintLayout.setBackgroundResource(getRootBackgroundRes())

        // PinCodeModel must be a PinCodePresenter subtype for this assignment to compile; the view
        // link must be set before any presenter callback can reach this fragment.
        presenter = createPinCodeModel()
        presenter.view = this
        // Runs only after the presenter exists, because the initial status text comes from it.
        showStatus(presenter.getStatusMessageRes())
        // Called last so subclasses see the presenter and all styled views already in place.
        setupViews(savedInstanceState)
    }

    /** Runs at the end of the view setup; subclasses add their own views here. */
    open fun setupViews(savedInstanceState: Bundle?) {}
    abstract fun getCachedView(resId: Int): View?
    abstract fun clearViewCache()

    // Абстрактные методы для стилизации
    abstract fun getKeyBackgroundRes(): Int
	abstract fun getButtonBackgroundRes(): Int
    abstract fun getKeyTextColorRes(): Int
	abstract fun getIconTintRes(): Int
    abstract fun getDotEmptyRes(): Int
	abstract fun getDotFilledRes(): Int
	abstract fun getRootBackgroundRes(): Int
	abstract fun getStatusColorRes(): Int
    
    fun styleKeyButton(button: TextView) {
        // Устанавливаем цвет текста
		button.setTextColor(ContextCompat.getColor(button.context, getKeyTextColorRes()))
        
        // Устанавливаем фон
        button.setBackgroundResource(getKeyBackgroundRes())

		// The button's label is the input, so a key showing "7" sends "7" to the presenter.
		button.setOnClickListener { presenter.onPinInput(button.text.toString()) }
    }
    
    override fun T1(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pin_code, container, false)
    }

    abstract fun createPinCodeModel(): PinCodeModel

    /**
     * Показывать ли кнопку отпечатка пальца.
     */
    open fun isFingerprintAvailable(): Boolean = false

    open fun onFingerprintReset() {}

    var callback: PinCodeCallback? = null

    /**
     * Prefers J as the callback when it implements PinCodeCallback and falls back to the context;
     * if neither does, callback stays null and success is not reported.
     */
    override fun R1(context: Context) {
        super.R1(context)
        val fragment = J
        if (fragment is PinCodeCallback) {
            callback = fragment
        } else if (context is PinCodeCallback) {
            callback = context
        }
    }

    /**
     * Example: a length of 2 shows backspace and fills the first two dots, while 0 hides backspace
     * and empties every dot.
     */
    override fun setPinLength(pinLength: Int) {
		fragment_pin_code_backspace_container.setVisible(pinLength != INITIAL_PIN_LENGTH)

		fragment_pin_code_backspace.setVisible(pinLength != INITIAL_PIN_LENGTH)

        // Обновляем индикаторные точки
        updateIndicatorDots(pinLength)
    }

    /**
     * Same as setPinLength(0), except that the backspace container's visibility is left unchanged.
     */
    override fun resetPin() {
        // При reset, backspace скрыт (pinLength = 0)
		fragment_pin_code_backspace.setVisible(false)
        updateIndicatorDots(0)
    }

    override fun showWrongPinError() {
		Toast.makeText(t2(), R.string.pin_code_message_current_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * The callback is notified before z2 runs; with no callback, only z2 runs.
     */
    override fun onPinAccepted() {
        callback?.onPinVerified()
        this@PinCodeFragment.z2(false, false)
    }

    /**
     * A dot is filled when its index is below pinLength. With four dots, a length of 4 or more
     * fills all of them, and 0 or less leaves all empty.
     */
    fun updateIndicatorDots(pinLength: Int) {
		val dotsLayout = indicatorDotsLinearLayout
		for (dot_idx in 0 until dotsLayout.childCount) {
			(dotsLayout.getChildAt(dot_idx) as ImageView).apply {
				when {
                    dot_idx < pinLength -> {
						setImageResource(getDotFilledRes())
                    }
                    else -> {
						setImageResource(getDotEmptyRes())
                    }
                }
            }
        }
    }

    fun showStatus(statusRes: Int) {
		pinCodeStatusTextView.text = L1(statusRes)
    }

	/**
	 * Drops the presenter's reference to this fragment so later presenter callbacks find no view.
	 */
	override fun V1() {
		super.V1()
		presenter.view = null
	}



	interface PinCodeCallback {
        fun onPinVerified()
    }
}
