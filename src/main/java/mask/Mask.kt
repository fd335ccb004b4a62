/*
 * Lays the digits of free text into the slots of a mask. digits(text) extracts the typed digits,
 * then format builds the visible string and fill builds the symbol list. The fixed prefix is
 * worked out once, from the leading fixed symbols, and every call on the instance shares it.
 */
package mask

/**
 * One place of an input mask: a fixed character ([value] set, not [isInput]) or a slot for one
 * digit ([isInput]; [value] is the digit once entered).
 */
data class MaskSymbol(val value: Char?, val isInput: Boolean)

/**
 * Told about the masked text after each change.
 */
interface MaskListener {
    /**
     * The field was emptied.
     */
    fun onCleared()

    /**
     * The text as the mask shows it, e.g. "+7 (912) 345-67-89".
     */
    fun onValueChanged(masked: String?)
}

/**
 * Puts the digits of a text into the slots of a mask. "_" in a pattern marks a digit slot; every
 * other character is fixed.
 */
class MaskFormatter(val symbols: List<MaskSymbol>) {

    constructor(pattern: String) : this(parsePattern(pattern))

    /**
     * Only stored here; format and fill never call it.
     */
    var listener: MaskListener? = null

    /**
     * The fixed characters before the first slot, e.g. "+7 (".
     */
    private val prefix: String = symbols.takeWhile { !it.isInput }.mapNotNull { it.value }.joinToString("")

    /**
     * The digits a user entered: every digit of [text], less the digits of the fixed prefix when
     * the text starts with it.
     */
    fun digits(text: String): String {
        val prefixDigits = prefix.filter { it.isDigit() }
        val all = text.filter { it.isDigit() }
        // Trailing spaces are dropped before matching, so a prefix "+7 " also matches typed text
        // "+79".
        val trimmedPrefix = prefix.trimEnd()
        return if (prefixDigits.isNotEmpty() && trimmedPrefix.isNotEmpty() && text.startsWith(trimmedPrefix)) {
            // Example with prefix "+7 (": text "+7 (912" has digits "7912" and gives "912", while
            // text "912" keeps "912".
            all.removePrefix(prefixDigits)
        } else {
            all
        }
    }

    /**
     * [text] with its digits placed in the slots, e.g. "9123" in "+7 (___) ___-__-__" gives
     * "+7 (912) 3". No digits give "".
     */
    fun format(text: String): String {
        val digits = digits(text)
        if (digits.isEmpty()) return ""
        val out = StringBuilder()
        var next = 0
        for (symbol in symbols) {
            // This check runs before every symbol, so fixed characters after the last entered
            // digit are left out, and digits beyond the last slot are dropped.
            if (next >= digits.length) break
            if (symbol.isInput) {
                out.append(digits[next++])
            } else {
                symbol.value?.let { out.append(it) }
            }
        }
        return out.toString()
    }

    /**
     * The symbols of the mask with the digits of [text] in their slots.
     */
    fun fill(text: String): List<MaskSymbol> {
        val digits = digits(text)
        var next = 0
        return symbols.map { symbol ->
            if (symbol.isInput) MaskSymbol(digits.getOrNull(next++), true) else symbol
        }
    }

    companion object {
        @JvmStatic
        fun parsePattern(pattern: String): List<MaskSymbol> =
            pattern.map { if (it == '_') MaskSymbol(null, true) else MaskSymbol(it, false) }
    }
}
