/*
 * Contract for a screen that lists cameras: it receives a numbered state, a message for an empty
 * list and the cameras to show.
 */
package videocamera

import app.model.EmptyMessage
import camera.VideoCameraInfo
import ui.base.BaseView

/**
 * The cameras list screen.
 */
interface VideoCameraListView : BaseView {
    /** 1 loading, 2 error, 3 no cameras, 4 cameras shown, 5 refreshing. */
    fun onStateChanged(state: Int)
    fun showEmptyText(content: EmptyMessage)
    fun showCameras(cameras: List<VideoCameraInfo>)
}
