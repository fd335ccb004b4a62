/*
 * Wraps the JSON "camera" key-value list so entries can be looked up by type.
 */
package camera

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCameraDetails(
    @SerializedName(value = "camera")
    val camera: List<VideoCameraKeyValue>) : Serializable {

    /**
     * Returns the first entry whose type matches, or null if none does.
     */
    fun findByType(type: String): VideoCameraKeyValue? = camera.find { it.type == type }
}
