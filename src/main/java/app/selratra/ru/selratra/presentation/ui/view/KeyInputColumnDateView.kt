/*
 * Turns a KeyInputColumnView into a day.month.year entry field that moves each complete date into
 * range. A mask formatter with the pattern __.__.____ is attached to the input through
 * MaskWatcherImpl, and every value change hands the mask slots to updateFromSlots. That method
 * keeps the digits and refreshes the 1 January 1900 to 31 December 2100 bounds. It then clamps the
 * month, year and day in applyDigits and the whole date in clampSelectedDate. Finally it writes
 * the result back as dd.MM.yyyy.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R
import mask.MaskFormatter
import mask.MaskListener
import mask.MaskSymbol
import maskwatcher.MaskWatcherImpl
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import java.util.Calendar

class KeyInputColumnDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs, 0) {

    /**
     * Cloned from the current moment, so it holds today until a full date is typed, and its time
     * of day stays the time at creation.
     */
    private var selectedDate = getCloneCalendar()

    // Даты минимума и максимума
    private var minDate = getDefaultMinDate()
    private var maxDate = getDefaultMaxDate()
    /**
     * Year bounds kept for applyDigits; updateFromSlots recomputes these and both dates before
     * each use.
     */
    private var minYear = minDate.get(Calendar.YEAR)
    private var maxYear = maxDate.get(Calendar.YEAR)

    val keyInputColumnView: KeyInputColumnView
    private val maskWatcher: MaskWatcherImpl

    private val separator: Char = '.'

    init {
        LayoutInflater.from(context).inflate(R.layout.view_key_input_column_date, this, true)
        keyInputColumnView = findViewById(R.id.keyInputColumnView)

        val maskSymbols = MaskFormatter.parsePattern("__.__.____")
        val maskInput = MaskFormatter(maskSymbols).apply {
            listener = object : MaskListener {
                override fun onCleared() {}

                override fun onValueChanged(masked: String?) {
                    updateFromSlots(this@KeyInputColumnDateView, fill(masked.orEmpty()))
                }
            }
        }

        maskWatcher = MaskWatcherImpl(maskInput)
        maskWatcher.listener = maskInput.listener
        maskWatcher.attachTo(keyInputColumnView.input)
    }

    companion object {
        /**
         * Works on the private state of the view passed in; the mask listener calls it with its
         * own enclosing view.
         */
        fun updateFromSlots(keyInputDateView: KeyInputColumnDateView, slots: List<MaskSymbol>) {
            val separator = keyInputDateView.separator
            try {
                // Separators and empty slots are dropped, so the slots for 31.02.2023 give
                // 31022023.
                val rawText = slots.filter { it.value?.isDigit() == true }
                    .joinToString("") { it.value.toString() }
                keyInputDateView.minDate = keyInputDateView.getMinDate()
                keyInputDateView.maxDate = keyInputDateView.getMaxDate()
                keyInputDateView.minYear = keyInputDateView.minDate.get(Calendar.YEAR)
                keyInputDateView.maxYear = keyInputDateView.maxDate.get(Calendar.YEAR)
                // Needs eight digits: a shorter string makes substring throw, which ends the
                // update before anything is written back.
                keyInputDateView.applyDigits(rawText)
                keyInputDateView.clampSelectedDate()
                val formattedTextMask = keyInputDateView.run {
                    // Worked example: digits 31022023 give day 31, month 2 and year 2023; February
                    // 2023 has 28 days, so the text becomes 28.02.2023.
                    String.format(
                        "%02d" + separator + "%02d" + separator + "%02d",
                        selectedDate.get(Calendar.DAY_OF_MONTH),
                        selectedDate.get(Calendar.MONTH) + 1,
                        selectedDate.get(Calendar.YEAR)
                    )
                }
                keyInputDateView.keyInputColumnView.input.apply {
                    // Text is replaced only when it differs, so a pass over text that is already
                    // formatted changes nothing; after a rewrite the cursor moves to the end.
                    if (text.toString() != formattedTextMask) {
                        setText(formattedTextMask)
                        setSelection(formattedTextMask.length)
                    }
                }
            } catch (e: Exception) {
                // Input that is not yet a complete date is left unchanged
            }
        }
    }

    private fun getCloneCalendar(): Calendar {
        return Calendar.getInstance().clone() as Calendar
    }

    private fun getMinDate(): Calendar {
        return getDefaultMinDate()
    }

    private fun getMaxDate(): Calendar {
        return getDefaultMaxDate()
    }

    private fun getDefaultMinDate(): Calendar {
        // Year 1900 and day-of-year 1 give 1 January 1900, keeping the current time of day.
        return getCloneCalendar().apply {
            set(Calendar.YEAR, 1900)
            set(Calendar.DAY_OF_YEAR, 1)
        }
    }


    private fun getDefaultMaxDate(): Calendar {
        // Month 11 is December, and the day is then set to that month's last, giving 31 December
        // 2100 with the current time of day.
        return getCloneCalendar().apply {
            set(Calendar.YEAR, 2100)
            set(Calendar.MONTH, 11)
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }
    }

    /**
     * Replaces the date with a copy of the bound it crossed, so selectedDate never shares an
     * instance with minDate or maxDate.
     */
    private fun clampSelectedDate() {
        if (selectedDate.before(minDate)) {
            selectedDate = minDate.clone() as Calendar
        } else if (selectedDate.after(maxDate)) {
            selectedDate = maxDate.clone() as Calendar
        }
    }

    private fun applyDigits(digits: String) {
        var day = digits.substring(0, 2).toInt()
        var month = digits.substring(2, 4).toInt()
        var year = digits.substring(4, 8).toInt()

        // Ограничиваем месяц до мин/макс
        val minMonth = minDate.get(Calendar.MONTH) + 1
        val maxMonth = maxDate.get(Calendar.MONTH) + 1
        val clampedMonth = month.coerceIn(minMonth, maxMonth)

        // Устанавливаем месяц и ограниваем год
        selectedDate.set(Calendar.DAY_OF_MONTH, 1)
        selectedDate.set(Calendar.MONTH, clampedMonth - 1)
        // For example 1850 becomes 1900 and 2150 becomes 2100.
        val clampedYear = year.coerceIn(minYear, maxYear)
        selectedDate.set(Calendar.YEAR, clampedYear)

        // Теперь ограничиваем день с учетом уже выбранного месяца и года
        val actualMax = selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Day 00 becomes 1, and day 31 in a 30-day month becomes 30.
        val clampedDay = day.coerceIn(1, actualMax)
        selectedDate.set(Calendar.DAY_OF_MONTH, clampedDay)
    }

}
