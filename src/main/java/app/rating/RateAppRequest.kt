package app.rating

import ye.b_2

/**
 * Запрос на оценку приложения
 *
 * @param deviceParameters - параметры устройства
 * @param action - действие
 * @param like - приложение оценено
 * @param rating - оценка
 */
data class RateAppRequest private constructor(
    @b_2("device_parameters") val deviceParameters: DeviceParameters,
    @b_2("action") val action: String,
    @b_2("app_source") val appSource: String,
    @b_2("app_version") val appVersion: String,
    @b_2("like") val like: Boolean,
    @b_2("timezone") val timezone: String,
    @b_2("rating") val rating: Int?,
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
