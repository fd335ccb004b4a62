package app.account

import ye.b_2

/**
 * Overrides the generated text so it begins with "Request" instead.
 */
data class PasswordRequest(@b_2("password") private val password: String) {

    override fun toString(): String {
        return "Request(password=$password)"
    }
}
