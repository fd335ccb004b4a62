/*
 * Holder for a token that Gson writes under the JSON key "token".
 */
package app.api.session

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("token") val token: String
)
