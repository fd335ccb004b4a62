package app.model

import ye.b_2

/**
 * deviceMac is sent under the key device_mak; os and mobileVersion fall back to fixed defaults
 * when not passed.
 */
data class DeviceInfo(
        @b_2("os") val os: String = "Android",
        @b_2("os_version") val osVersion: String,
        @b_2("device_trade_name") val deviceTradeName: String,
        @b_2("device_model") val deviceModel: String,
        @b_2("device_screen_size") val deviceScreenSize: String,
        @b_2("device_imei") val deviceImei: String? = null,
        @b_2("device_mak") val deviceMac: String? = null,
        @b_2("mobile_version") val mobileVersion: String = "2.4.0"
)
