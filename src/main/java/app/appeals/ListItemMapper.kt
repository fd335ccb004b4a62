/*
 * Maps an ApartmentInformation to its apartment, dropping other fields.
 */
package app.appeals

import app.apartment2.ApartmentInformation

internal object ListItemMapper : (ApartmentInformation) -> Any? {
    override fun invoke(it: ApartmentInformation): Any? {
        return it.apartment
    }
}
