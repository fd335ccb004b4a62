package form.ui.fields

import mask.slot.MaskSymbol

/**
 * Converts [MaskSymbol.value] to its string representation.
 */
object ValueStringMapper : Function1<MaskSymbol, String> {
    /**
     * A single shared instance that can be passed wherever a (MaskSymbol) -> String function is
     * expected.
     */
    override fun invoke(symbol: MaskSymbol): String {
        return symbol.value.toString()
    }
}
