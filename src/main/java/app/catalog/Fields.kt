/*
 * Defines the single shared field objects of the three-step form. Each one gives the type string
 * that handlers and the presenter search by, a label with a description, and the step it belongs
 * to. The presenter starts with the organization field, and selections append the others.
 */
package app.catalog

import app.realestate.RealEstateCreatingState.Field

object Fields {
    /**
     * Lists hold these objects by reference, so a value set on a field in state is set on this
     * shared object; hasField compares only type and step.
     */
    val organizationField = Field(
        "organization",
        Field.Info(FieldKeys.organizationKey, FieldDescriptions.organizationDescription),
        step = 1
    )
    val addressField = Field(
        "address",
        Field.Info(FieldKeys.addressKey, FieldDescriptions.addressDescription),
        step = 1
    )
    val flatField = Field(
        "flat",
        Field.Info(FieldKeys.flatKey, FieldDescriptions.flatDescription),
        step = 1
    )
    val accountField = Field(
        "account",
        Field.Info(FieldKeys.accountKey, FieldDescriptions.accountDescription),
        step = 1
    )
    /**
     * Step-two fields have no description; goToNextStep adds all five together.
     */
    val firstNameField = Field(
        "firstname",
        Field.Info(FieldKeys.firstNameKey, FieldDescriptions.emptyDescription),
        step = 2
    )
    val secondNameField = Field(
        "secondname",
        Field.Info(FieldKeys.secondNameKey, FieldDescriptions.emptyDescription),
        step = 2
    )
    val lastNameField = Field(
        "lastname",
        Field.Info(FieldKeys.lastNameKey, FieldDescriptions.emptyDescription),
        step = 2
    )
    val birthdayField = Field(
        "birthday",
        Field.Info(FieldKeys.birthdayKey, FieldDescriptions.emptyDescription),
        step = 2
    )
    val addressRegistrationField = Field(
        "address_registration",
        Field.Info(FieldKeys.addressRegistrationKey, FieldDescriptions.emptyDescription),
        step = 2
    )
    /**
     * Step three starts with this field alone; date, number and attachments are added once a
     * document type is chosen.
     */
    val documentTypeField = Field(
        "document_type",
        Field.Info(FieldKeys.documentTypeKey, FieldDescriptions.documentTypeDescription),
        step = 3
    )
    val documentDateField = Field(
        "document_date",
        Field.Info(FieldKeys.documentDateKey, FieldDescriptions.emptyDescription),
        step = 3
    )
    val documentNumberField = Field(
        "document_number",
        Field.Info(FieldKeys.documentNumberKey, FieldDescriptions.emptyDescription),
        step = 3
    )
    val documentAttachmentsField = Field(
        "document_attachments",
        Field.Info(FieldKeys.documentAttachmentsKey, FieldDescriptions.emptyDescription),
        step = 3
    )
}
