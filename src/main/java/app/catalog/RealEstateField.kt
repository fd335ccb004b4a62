/*
 * Enum of add-property form fields tracked as changed; ADDRESS is its only value.
 */
package app.catalog

/**
 * Fields of the add-property form whose value the user changed since the form was last drawn.
 */
enum class RealEstateField {
    ADDRESS
}
