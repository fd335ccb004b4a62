/*
 * Holds what Gson reads from a login reply: token, session ID (JSON key "sessionID") and an
 * account list, which is nullable, so it stays null when the key is absent.
 */
package app.auth

import accounts3.PersonalAccount
import com.google.gson.annotations.SerializedName

data class LoginResponse(
  @SerializedName("token")
  val token: String,
  @SerializedName("sessionID")
  val sessionId: String,
  @SerializedName("accounts")
  val accounts: List<PersonalAccount>?
) {
  override fun toString(): String =
    "Response(token=$token, sessionId=$sessionId, personalAccounts=$accounts)"
}
