/*
 * Request body that carries only the device token, under the key device_token.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DeviceRemovingRequest(
        @SerializedName("device_token") val deviceToken: String
)
