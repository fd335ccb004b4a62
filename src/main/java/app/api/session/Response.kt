/*
 * Holder whose sessionId property Gson fills from the JSON key "sessionID".
 */
package app.api.session

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("sessionID") val sessionId: String
)
