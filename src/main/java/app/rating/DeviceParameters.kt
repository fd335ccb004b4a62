package app.rating

import ye.b_2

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
    @b_2("ip") val ip: String?,
    @b_2("trade_name") val tradeName: String,
    @b_2("model") val model: String,
    @b_2("os") val os: String,
    @b_2("os_version") val osVersion: String,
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
