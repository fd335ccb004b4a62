/*
 * Pairs the account list with list-level actions, reusing RealEstateAccount's Action type.
 */
package app.realestate

import com.google.gson.annotations.SerializedName

data class RealEstateAccountList(
  @SerializedName("accounts")
  val accounts: List<RealEstateAccount>,
  @SerializedName("actions")
  val actions: List<RealEstateAccount.Action>
)
