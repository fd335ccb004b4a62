/*
 * Holds the device description that Gson serializes under snake_case keys; os and mobileVersion
 * default to fixed strings, IMEI and MAC may be null, and deviceMac goes out under the key
 * device_mak.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
        @SerializedName("os") val os: String = "Android",
        @SerializedName("os_version") val osVersion: String,
        @SerializedName("device_trade_name") val deviceTradeName: String,
        @SerializedName("device_model") val deviceModel: String,
        @SerializedName("device_screen_size") val deviceScreenSize: String,
        @SerializedName("device_imei") val deviceImei: String? = null,
        @SerializedName("device_mak") val deviceMac: String? = null,
        @SerializedName("mobile_version") val mobileVersion: String = "2.4.0"
)
