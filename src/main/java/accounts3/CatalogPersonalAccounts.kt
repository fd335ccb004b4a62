package accounts3

import ye.b_2

/**
 * Holds only the personalAccounts list, annotated with "accounts".
 */
data class CatalogPersonalAccounts(
    @b_2("accounts")
    val personalAccounts: List<PersonalAccount>,
)
