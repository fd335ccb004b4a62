package view

import android.text.InputFilter
import android.text.Spanned
import java.io.Serializable
import java.util.regex.Pattern

/*
* Фильтр для ограничения полей ввода на количество цифр в дробной и целой части после разделителя
* @param digitsBeforeZero количество цифр в целой части
* @param digitsAfterZero количество цифр в дробной части
* @param mode 1 — целая часть без ведущего нуля (шаблон хранится строкой), иначе — готовый Pattern
*/
class DecimalInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int, private val mode: Int) : InputFilter {

    /**
     * Typed Serializable because it holds either a String (mode 1) or a compiled Pattern.
     */
    private val pattern: Serializable = when (mode) {
        1 -> {
            // One less because [1-9] already takes the first digit: 3 gives [1-9][0-9]{0,2}, so
            // "123" passes and "0.5" fails.
            val maxIntegerLength = digitsBeforeZero - 1
            "(([1-9]{1})([0-9]{0,$maxIntegerLength})?)?(\\.[0-9]{0,$digitsAfterZero})?"
        }
        else -> Pattern.compile(
            String.format("[0-9]{0,%d}(\\.[0-9]{0,%d})?", digitsBeforeZero, digitsAfterZero)
        )
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var input: CharSequence? = ""

        when (pattern) {
            is Pattern -> {
                val matcher = (pattern as Pattern)
                    .matcher(dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend))
                // Null keeps the edit as typed; an empty string drops it.
                input = if (matcher.matches()) null else ""
            }
            else -> {
                val builder =
                    StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
                if (!Pattern.compile(pattern as String).matcher(builder.toString()).matches()) {
                    // If a deletion would leave invalid text, the removed span is returned, so the
                    // deletion is undone.
                    if (source.isEmpty())
                        input = dest.subSequence(dstart, dend)
                } else {
                    // Any edit that keeps the text matching is accepted unchanged.
                    input = null
                }
            }
        }
        return input
    }
}
