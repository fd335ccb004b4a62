/*
 * Reacts to step-three input only by refreshing the fragment's navigation buttons; the input
 * itself is not read.
 */
package app.catalog

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep3View.Input

internal class StepThreeHandler(private val fragment: RealEstateCreatingFragment) : (Input) -> Unit {

    override operator fun invoke(input: Input) {
        fragment.updateNavigationButtons()
    }

}
