/*
 * Callback that hands a RealEstateCreatingState result to the listener, alongside whatever
 * ErrorView declares.
 */
package app.catalog

import app.realestate.RealEstateCreatingState
import ui.base.ErrorView

interface ResultListener : ErrorView {
    fun onResult(result: RealEstateCreatingState)
}
