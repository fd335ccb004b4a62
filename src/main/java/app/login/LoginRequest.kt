/*
 * Carries a login and two nullable passwords, keyed for Gson by the matching JSON names.
 */
package app.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("login")
    val login: String,
    @SerializedName("oldPassword")
    val oldPassword: String?,
    @SerializedName("newPassword")
    val newPassword: String?
) {
    /**
     * Kotlin string templates render a null password as the text null.
     */
    override fun toString(): String =
        "Request(login=$login, oldPassword=$oldPassword, newPassword=$newPassword)"
}
