package app.meter.api

import accounts3.CatalogPersonalAccounts
import menu.BunchMenu

/**
 * The user's personal accounts, the account chosen for the session, and the server menu.
 */
interface AccountRepository {

    /** Makes the given account the one every later call is made for. */
    fun linkAccount(accountId: String, organizationId: String, address: String): hf.a_2

    fun getAccounts(): hf.j_2<CatalogPersonalAccounts>

    /** Loads the menu of the chosen account and keeps it in the menu storage. */
    fun loadMenu(userId: String, companyId: String, accountId: String): hf.j_2<BunchMenu>
}
