/*
 * Gson model of one account; organizationName may be null, and isSelected is the only mutable
 * field, false by default.
 */
package accounts3

import com.google.gson.annotations.SerializedName

data class PersonalAccount(
    @SerializedName("ID")
    val id: Long,
    @SerializedName("account")
    val account: String,
    @SerializedName("organizationID")
    val organizationId: Long,
    @SerializedName("address")
    val address: String,
    @SerializedName("organizationName")
    val organization: String?,
    var isSelected: Boolean = false,
)
