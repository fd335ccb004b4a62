package app.rating

import com.google.gson.annotations.SerializedName

/**
 * Параметры устройства, на котором запущена команда
 *
 * @param ip - ip адрес устройства
 * @param tradeName - розничное название
 * @param model - модель устройства
 * @param os - операционная система
 * @param osVersion - версия ОС
 */
data class DeviceParameters private constructor(
    @SerializedName("ip") val ip: String?,
    @SerializedName("trade_name") val tradeName: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("os_version") val osVersion: String,
) {
    /**
     * This public constructor fixes os to "Android", so callers supply only osVersion. ip may be
     * null.
     */
    constructor(
        ip: String?,
        tradeName: String,
        model: String,
        osVersion: String,
    ) : this(ip, tradeName, model, "Android", osVersion)
}
