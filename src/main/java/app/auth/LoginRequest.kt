/*
 * Carries the login and password that Gson maps to the JSON keys "login" and "password".
 */
package app.auth

import com.google.gson.annotations.SerializedName

data class LoginRequest(
  @SerializedName("login")
  val login: String,
  @SerializedName("password")
  val password: String
) {
  override fun toString(): String =
    "Request(login=$login, password=$password)"
}
