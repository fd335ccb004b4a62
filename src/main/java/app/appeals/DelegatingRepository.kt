package app.appeals

import app.api.ResidentApi
import app.meter.api.DeviceRepository
import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest

/**
 * Registers and removes the device's push token on the server.
 */
class DelegatingRepository(private val api: ResidentApi) : DeviceRepository {

    override fun registerDevice(request: DeviceRegistrationRequest): hf.a_2 = api.registerDevice(request)

    override fun removeDevice(request: DeviceRemovingRequest): hf.a_2 = api.deleteDeviceToken(request)
}
