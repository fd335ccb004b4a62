/*
 * Turns the camera list response into the cameras screen's models: one group per list entry and
 * one image per camera inside it. Each image's name, preview address, fallback icon and id come
 * from the camera's typed key/values.
 */
package camera

import app.selratra.ru.selratra.kvs.R

/**
 * Builds the cameras screen's groups from GET /2.0/cameras: one [VideoCameraInfo] per list entry
 * (a house or an entrance), with one image per camera in it. Of a camera's key/values, the
 * "camera_id" entry is its id, a "name" or "title" entry its name (else the first entry's value)
 * and a "preview" or "image" entry its preview picture; without one the empty-preview icon shows.
 */
object VideoCameraListMapper {

    /**
     * A group's value fills both id and value, and metadata keeps the group's raw camera entries.
     */
    fun map(list: VideoCameraList): List<VideoCameraInfo> = list.list.map { group ->
        VideoCameraInfo(
            id = group.value,
            name = group.title,
            images = group.list.map { camera ->
                val url = (camera.findByType("preview") ?: camera.findByType("image"))?.value?.takeIf { it.isNotEmpty() }
                // A blank preview counts as none, so exactly one of url and iconResId is set. The
                // name chain ends in "", so a camera with no entries still gets a name.
                VideoCameraInfo.Image(
                    name = (camera.findByType("name") ?: camera.findByType("title") ?: camera.camera.firstOrNull())?.value.orEmpty(),
                    url = url,
                    iconResId = if (url == null) R.drawable.ic_video_camera_empty_preview else null,
                    id = camera.getValueByType("camera_id"),
                    description = camera.findByType("description")?.value
                )
            },
            value = group.value,
            metadata = group.list
        )
    }
}
