/*
 * Holds the fixed choices offered for the step-three document type, each a Dictionary whose key is
 * the name shown in the list.
 */
package app.catalog

object DocumentTypes {
    /**
     * Selection is matched back by key, so keys must stay distinct; the id becomes the stored
     * field value's id.
     */
    val documentTypes = listOf(
        RealEstateCreatingPresenter.Dictionary(
            id = "1",
            key = "Выписка из ЕГРН",
            value = ""
        ), RealEstateCreatingPresenter.Dictionary(
            id = "2",
            key = "Свидетельство о государственной регистрации права",
            value = ""
        ), RealEstateCreatingPresenter.Dictionary(
            id = "3",
            key = "Справка БТИ о наличии собственности",
            value = ""
        ), RealEstateCreatingPresenter.Dictionary(
            id = "4",
            key = "Договор социального найма",
            value = ""
        ), RealEstateCreatingPresenter.Dictionary(
            id = "5",
            key = "Ордер",
            value = ""
        ), RealEstateCreatingPresenter.Dictionary(
            id = "6",
            key = "Договор аренды",
            value = ""
        )
    )
}
