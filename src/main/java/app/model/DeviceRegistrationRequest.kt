package app.model

import ye.b_2

/**
 * The nested DeviceInfo is keyed device_data, not by its property name info.
 */
data class DeviceRegistrationRequest(
        @b_2("device_token") val deviceToken: String,
        @b_2("device_data") val info: DeviceInfo
)
