/*
 * Fixed catalog of three company Dictionary entries keyed "1" to "3", each holding a name and a
 * second detail string.
 */
package app.catalog

object CompanyList {
    val companies = listOf(
        RealEstateCreatingPresenter.Dictionary("1", "ТСЖ «РАССВЕТ»", "ИНН 0000000001, Гатчина"),
        RealEstateCreatingPresenter.Dictionary("2", "ТСЖ\u00a0«Садовая-1»", "ИНН\u00a00000000002, Санкт-Петербург"),
        RealEstateCreatingPresenter.Dictionary("3", "ТТСЖ\u00a0«Маяк»", "ИНН 0000000001, Пушкин")
    )
}
