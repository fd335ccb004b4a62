/*
 * Wraps a password so Gson writes it under the key "password".
 */
package app.account

import com.google.gson.annotations.SerializedName

data class PasswordRequest(@SerializedName("password") private val password: String) {

    override fun toString(): String {
        return "Request(password=$password)"
    }
}
