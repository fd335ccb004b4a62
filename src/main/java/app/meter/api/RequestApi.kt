/*
 * Video camera reads as Singles; ServiceRepository implements them over ResidentApi.
 */
package app.meter.api

import camera.VideoCameraDetails
import camera.VideoCameraList
import io.reactivex.Single

/**
 * Video cameras: the list and one camera.
 */
interface RequestApi {
    fun getVideoCameras(): Single<VideoCameraList>
    fun getVideoCameraDetails(id: String): Single<VideoCameraDetails>
}
