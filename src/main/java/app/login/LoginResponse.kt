package app.login

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName key is sessionID, while the property is sessionId.
 */
data class LoginResponse(
    @SerializedName("token")
    var token: String,
    @SerializedName("sessionID")
    var sessionId: String
) {
    override fun toString(): String = "Response(token=$token, sessionId=$sessionId)"
}
