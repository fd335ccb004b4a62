/*
 * Implements RequestApi by passing each call straight to ResidentApi, with no caching, mapping or
 * threading of its own.
 */
package app.meter.api

import app.api.ResidentApi
import camera.VideoCameraDetails
import camera.VideoCameraList
import io.reactivex.Single

/**
 * Video cameras over ResidentApi.
 */
class ServiceRepository(private val api: ResidentApi) : RequestApi {
    override fun getVideoCameras(): Single<VideoCameraList> = api.getCameras()

    override fun getVideoCameraDetails(id: String): Single<VideoCameraDetails> = api.getCamera(id)
}
