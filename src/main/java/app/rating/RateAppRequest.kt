package app.rating

import com.google.gson.annotations.SerializedName

/**
 * Запрос на оценку приложения
 *
 * @param deviceParameters - параметры устройства
 * @param action - действие
 * @param like - приложение оценено
 * @param rating - оценка
 */
data class RateAppRequest private constructor(
    @SerializedName("device_parameters") val deviceParameters: DeviceParameters,
    @SerializedName("action") val action: String,
    @SerializedName("app_source") val appSource: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("like") val like: Boolean,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("rating") val rating: Int?,
) {
    /**
     * This public constructor fixes appVersion to "2.4.0" and leaves rating null, so a request
     * built here starts without a rating.
     */
    constructor(
        deviceParameters: DeviceParameters,
        action: String,
        appSource: String,
        like: Boolean,
        timezone: String,
    ) : this(deviceParameters, action, appSource, "2.4.0", like, timezone, null)
}
