package app.meter.api

import camera.VideoCameraDetails
import camera.VideoCameraList

/**
 * Video cameras: the list and one camera.
 */
interface RequestApi {
    fun getVideoCameras(): hf.j_2<VideoCameraList>
    fun getVideoCameraDetails(id: String): hf.j_2<VideoCameraDetails>
}
