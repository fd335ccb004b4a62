/*
 * Resolves from string resources the labels of every real-estate form field; Fields pairs each
 * label with a description in a Field.Info.
 */
package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp

object FieldKeys {
    /**
     * Every label is read once, when the object is first accessed, so BaseApp.instance must
     * already exist, and the texts keep the locale in effect at that moment.
     */
    val accountKey = BaseApp.instance.getString(R.string.real_estate_field_keys_account)
    val addressKey = BaseApp.instance.getString(R.string.real_estate_field_keys_address)
    val flatKey = BaseApp.instance.getString(R.string.real_estate_field_keys_flat)
    val organizationKey = BaseApp.instance.getString(R.string.real_estate_field_keys_organization)
    /**
     * The five step-two personal data labels start here.
     */
    val firstNameKey = BaseApp.instance.getString(R.string.real_estate_field_keys_firstname)
    val secondNameKey = BaseApp.instance.getString(R.string.real_estate_field_keys_secondname)
    val lastNameKey = BaseApp.instance.getString(R.string.real_estate_field_keys_lastname)
    val birthdayKey = BaseApp.instance.getString(R.string.real_estate_field_keys_birthday)
    val addressRegistrationKey = BaseApp.instance.getString(R.string.real_estate_field_keys_address_registration)
    val documentTypeKey = BaseApp.instance.getString(R.string.real_estate_field_keys__document_type)
    val documentDateKey = BaseApp.instance.getString(R.string.real_estate_field_keys_document_date)
    val documentNumberKey = BaseApp.instance.getString(R.string.real_estate_field_keys_document_number)
    val documentAttachmentsKey = BaseApp.instance.getString(R.string.real_estate_field_keys_document_attachments)
}
