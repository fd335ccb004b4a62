/*
 * Maps a mask symbol to text by converting its value to a string.
 */
package app.ui.listeners2

import mask.MaskSymbol

object PaymentAmountStringMapper : (MaskSymbol) -> String {
    override fun invoke(p1: MaskSymbol): String {

        return p1.value.toString()
    }
}
