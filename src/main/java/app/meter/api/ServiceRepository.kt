package app.meter.api

import app.api.ResidentApi
import camera.VideoCameraDetails
import camera.VideoCameraList

/**
 * Video cameras over ResidentApi.
 */
class ServiceRepository(private val api: ResidentApi) : RequestApi {
    override fun getVideoCameras(): hf.j_2<VideoCameraList> = api.getCameras()

    override fun getVideoCameraDetails(id: String): hf.j_2<VideoCameraDetails> = api.getCamera(id)
}
