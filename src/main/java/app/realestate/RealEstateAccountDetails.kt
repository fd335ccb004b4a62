/*
 * Holds one real-estate account's detail view, reusing RealEstateAccount's Info and Action types
 * for top-level rows, actions and both Details sections.
 */
package app.realestate

import com.google.gson.annotations.SerializedName

data class RealEstateAccountDetails(
  @SerializedName("list") val list: List<RealEstateAccount.Info>,
  @SerializedName("details") val details: Details,
  @SerializedName("actions") val actions: List<RealEstateAccount.Action>
) {
  data class Details(
    @SerializedName("object_characteristics") val objectCharacteristics: List<RealEstateAccount.Info>,
    @SerializedName("service_organization") val serviceOrganization: List<RealEstateAccount.Info>
  )
}
