package app.model

import ye.b_2

/**
 * Carries only the device token, under the same key that registration uses.
 */
data class DeviceRemovingRequest(
        @b_2("device_token") val deviceToken: String
)
