/*
 * Maps an OrganizationInformation to its cells, dropping all other fields.
 */
package app.appeals

import organization.OrganizationInformation

internal object DetailItemMapper : (OrganizationInformation) -> Any? {
    override fun invoke(it: OrganizationInformation): Any? {
        return it.cells
    }
}
