/*
 * Request body pairing a device token with its DeviceInfo, nested under device_data.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationRequest(
        @SerializedName("device_token") val deviceToken: String,
        @SerializedName("device_data") val info: DeviceInfo
)
