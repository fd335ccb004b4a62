/*
 * Flags each personal account as selected only when both its id and organization id, as strings,
 * equal the repository settings.
 */
package app.appeals

import accounts3.CatalogPersonalAccounts

class AccountFilterMapper(private val filter: AccountRepository) :
    (CatalogPersonalAccounts) -> Any? {

    override fun invoke(catalogPersonalAccounts: CatalogPersonalAccounts): Any? {
        // Marks the account that matches the stored account and organization
        for (account in catalogPersonalAccounts.personalAccounts) {
            // Assigning on every account also clears stale selections from earlier calls.
            account.selected = filter.settings.accountId == account.id.toString() &&
                    filter.settings.organizationId == account.organizationId.toString()
        }
        return catalogPersonalAccounts.personalAccounts
    }
}
