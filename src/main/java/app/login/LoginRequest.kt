package app.login

import ye.b_2

data class LoginRequest(
    @b_2("login")
    val login: String,
    @b_2("oldPassword")
    val oldPassword: String?,
    @b_2("newPassword")
    val newPassword: String?
) {
    /**
     * Custom text labels the object Request rather than LoginRequest.
     */
    override fun toString(): String =
        "Request(login=$login, oldPassword=$oldPassword, newPassword=$newPassword)"
}
