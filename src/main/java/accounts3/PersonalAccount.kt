package accounts3

import ye.b_2

data class PersonalAccount(
    @b_2("ID")
    val id: Long,
    @b_2("account")
    val account: String,
    @b_2("organizationID")
    val organizationId: Long,
    @b_2("address")
    val address: String,
    @b_2("organizationName")
    val organization: String?,
    var isSelected: Boolean = false,
)
