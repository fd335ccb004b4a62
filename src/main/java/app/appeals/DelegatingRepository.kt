/*
 * Both calls hand their request object to ResidentApi and return its Completable unchanged, with
 * no retry, mapping or state of their own.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.DeviceRepository
import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest
import io.reactivex.Completable

/**
 * Registers and removes the device's push token on the server.
 */
class DelegatingRepository(private val api: ResidentApi) : DeviceRepository {

    override fun registerDevice(request: DeviceRegistrationRequest): Completable = api.registerDevice(request)

    override fun removeDevice(request: DeviceRemovingRequest): Completable = api.deleteDeviceToken(request)
}
