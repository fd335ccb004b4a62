/*
 * Returns the response's items, or an empty list when items is null.
 */
package app.usecase

import app.receipt3.BunchMiraDex
import app.receipt3.MiraDex

object ToListMapper : (BunchMiraDex) -> List<MiraDex> {
    override fun invoke(response: BunchMiraDex): List<MiraDex> {
        return response.items ?: emptyList()
    }
}
