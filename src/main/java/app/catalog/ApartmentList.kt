/*
 * Fixed catalog of three apartment Dictionary entries, keyed "1" to "3", each with an empty third
 * field.
 */
package app.catalog

object ApartmentList {
    val apartments = listOf(
        RealEstateCreatingPresenter.Dictionary("1", "Квартира 1", ""),
        RealEstateCreatingPresenter.Dictionary("2", "Квартира 2", ""),
        RealEstateCreatingPresenter.Dictionary("3", "Квартира 3", "")
    )
}
