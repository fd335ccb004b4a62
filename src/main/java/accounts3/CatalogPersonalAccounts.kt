/*
 * Gson model: the JSON "accounts" array becomes the personalAccounts list.
 */
package accounts3

import com.google.gson.annotations.SerializedName

data class CatalogPersonalAccounts(
    @SerializedName("accounts")
    val personalAccounts: List<PersonalAccount>,
)
