/*
 * Binds a date form row made of a masked day.month.year text input, a pick icon and a description.
 * The init block fixes the bounds at 1 January 1900 and 31 December 2100, attaches the mask
 * formatter to the input and registers DateTextChangeHandler, which writes typed text into the
 * field and submits it. parseMaskedDate turns an eight-digit string into selectedDate, clamping
 * each part into range. clampSelectedDate pulls an out-of-range selectedDate back to the nearest
 * bound. bindLabel applies the field's lock state to every view in the row.
 */
package form.ui.fields

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.kvs.R
import listeners.ClickDispatcher
import dispatch.ActionDispatcher
import widgets.ButtonUtils
import imageload.onTextChanged
import java.util.Calendar
import mask.format.MaskFormatter
import mask.watch.MaskAttacher
import styling.ViewUtils
import theme.ColorScheme

class DateFieldHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.item_field_date, parent, false)
) {

    /**
     * parseMaskedDate changes this object field by field, while clampSelectedDate replaces it with
     * a copy of a bound; copying keeps minDate and maxDate from being changed through
     * selectedDate.
     */
    var selectedDate = Calendar.getInstance().clone() as Calendar

    private val pickIcon: ImageView = itemView.findViewById(R.id.pickIV)
    private val input: EditText = itemView.findViewById(R.id.inputET)
    private val description: TextView = itemView.findViewById(R.id.descriptionTV)

    /**
     * Both bounds keep the time of day at which the holder was built, so clampSelectedDate
     * compares full instants, not only dates.
     */
    val minDate: Calendar = Calendar.getInstance().clone() as Calendar
    val maxDate: Calendar = Calendar.getInstance().clone() as Calendar
    val minYear: Int
    val maxYear: Int
    val separator = '.'

    init {
        // Year first, then day 1 of that year, giving 1 January 1900.
        minDate.set(Calendar.YEAR, 1900)
        minDate.set(Calendar.DAY_OF_YEAR, 1)
        maxDate.set(Calendar.YEAR, 2100)
        // Month 11 is December in Calendar's zero-based months; the day is then December's actual
        // maximum, 31, giving 31 December 2100.
        maxDate.set(Calendar.MONTH, 11)
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH))

        minYear = minDate.get(Calendar.YEAR)
        maxYear = maxDate.get(Calendar.YEAR)

        val symbols = MaskFormatter.parsePattern("__.__.____")
        val formatter = MaskFormatter(symbols)
        formatter.listener = ActionDispatcher(8, this)
        MaskAttacher(formatter).attach(input)
        input.onTextChanged(DateTextChangeHandler(this))
    }

    fun clampSelectedDate() {
        when {
            selectedDate.before(minDate) -> {
                selectedDate = minDate.clone() as Calendar
            }
            selectedDate.after(maxDate) -> {
                selectedDate = maxDate.clone() as Calendar
            }
        }
    }

    fun parseMaskedDate(masked: String) {
        // Reads the digits by fixed position as ddMMyyyy, e.g. "31022024" gives day 31, month 2,
        // year 2024; a string shorter than eight characters, or one with non-digits at those
        // positions, throws.
        var day = masked.substring(0, 2).toInt()
        var month = masked.substring(2, 4).toInt()
        var year = masked.substring(4, 8).toInt()

        // The bounds fall in January and December, so month is clamped to 1..12 before Calendar's
        // zero-based month is set.
        val minMonth = minDate.get(Calendar.MONTH) + 1
        val maxMonth = maxDate.get(Calendar.MONTH) + 1
        month = when {
            month < minMonth -> minMonth
            month > maxMonth -> maxMonth
            else -> month
        }
        // Start from the first day so a long current month does not roll over into the next one
        selectedDate.set(Calendar.DAY_OF_MONTH, 1)
        selectedDate.set(Calendar.MONTH, month - 1)

        year = when {
            year < minYear -> minYear
            year > maxYear -> maxYear
            else -> year
        }
        selectedDate.set(Calendar.YEAR, year)

        // Taken only after month and year are set, so for 31.02.2024 the maximum is 29 in the leap
        // year and the day becomes 29 February 2024.
        val maxDayForMonth = selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)
        day = when {
            day > maxDayForMonth -> maxDayForMonth
            day < 1 -> 1
            else -> day
        }
        selectedDate.set(Calendar.DAY_OF_MONTH, day)
    }

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)

        input.apply {
            // The phone keyboard offers digits for the masked pattern.
            inputType = InputType.TYPE_CLASS_PHONE
            hint = context.getString(R.string.field_hint_date_mask)
            // A locked field disables the input and the pick icon and hides the description.
            isEnabled = !field.lock
            ButtonUtils.setEnabledState(this, !field.lock)
        }
        description.apply {
            visibility = if (!field.lock) View.VISIBLE else View.GONE
            text = field.placeholder
        }
        pickIcon.apply {
            isEnabled = !field.lock
            setOnClickListener(ClickDispatcher(1, this@DateFieldHolder))
        }
    }

    override fun onValueSet(value: String) {
        input.setText(value)
    }

    /**
     * Text and hint colours come from the scheme passed in, while the input's own styling is taken
     * from formUseCase.theme.
     */
    override fun applyTheme(theme: ColorScheme) {
        // Define theme-aware colors
        val textPrimary = theme.textPrimary(itemView.context)
        val textSecondary = theme.textSecondary(itemView.context)

        // Main input styling
        input.setTextColor(textPrimary)
        input.setHintTextColor(textSecondary)
        ViewUtils.applyInputTheme(input, formUseCase.theme)

        // Description styling
        description.setTextColor(textSecondary)
    }

}
