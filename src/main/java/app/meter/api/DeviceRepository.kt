package app.meter.api

import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest

/**
 * Registration of the device's push token.
 */
interface DeviceRepository {
    fun registerDevice(request: DeviceRegistrationRequest): hf.a_2
    fun removeDevice(request: DeviceRemovingRequest): hf.a_2
}
