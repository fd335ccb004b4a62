package app.login

import ye.b_2

/**
 * The b_2 key is sessionID, while the property is sessionId.
 */
data class LoginResponse(
    @b_2("token")
    var token: String,
    @b_2("sessionID")
    var sessionId: String
) {
    override fun toString(): String = "Response(token=$token, sessionId=$sessionId)"
}
