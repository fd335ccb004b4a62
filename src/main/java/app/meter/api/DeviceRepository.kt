/*
 * Both calls take one request object describing the device and complete without a value.
 */
package app.meter.api

import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest
import io.reactivex.Completable

/**
 * Registration of the device's push token.
 */
interface DeviceRepository {
    fun registerDevice(request: DeviceRegistrationRequest): Completable
    fun removeDevice(request: DeviceRemovingRequest): Completable
}
