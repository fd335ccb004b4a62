/*
 * Resolves, through the application instance, the description texts that Fields pairs with each
 * label.
 */
package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp

object FieldDescriptions {
    /**
     * All values are read when the object is first used, so BaseApp.instance must be set by then.
     */
    val organizationDescription = BaseApp.instance.getString(R.string.real_estate_field_description_organization)
    val addressDescription = BaseApp.instance.getString(R.string.real_estate_field_description_address)
    val flatDescription = BaseApp.instance.getString(R.string.real_estate_field_description_flat)
    val accountDescription = BaseApp.instance.getString(R.string.real_estate_field_description_account)
    val documentTypeDescription = BaseApp.instance.getString(R.string.real_estate_field_description_document_type)
    val emptyDescription = ""
}
