/*
 * Handles a loaded list of camera infos by marking the screen as loading and then choosing where
 * to go by list size. Two or more cameras open the camera list screen. Exactly one camera opens
 * its details flow directly.
 */
package app.more

import app.selratra.ru.selratra.kvs.R
import camera.VideoCameraInfo
import ui.base.BaseToolbarFragment
import videocamera.VideoCameraContainerFragment
import videocamera2.VideoCameraDetailsFragment

class OnMenuContentLoadedAction(private val screen: MoreFragment) :
    (List<VideoCameraInfo>) -> Unit {
    override fun invoke(cameraInfos: List<VideoCameraInfo>) {
        screen.apply {
            // This runs before the size check, so it also runs for an empty list, which then
            // navigates nowhere.
            MoreFragment.setLoadingState(screen, isVisible = true)
            if (cameraInfos.size > 1) {
                BaseToolbarFragment.navigateToScreen(
                    screen,
                    VideoCameraContainerFragment.CameraListScreen(
                        VideoCameraContainerFragment.CameraListArg(
                            cameras = cameraInfos,
                            isMainPage = false
                        )
                    )
                )
            } else if (cameraInfos.size == 1) {
                // With a single camera, the list screen is skipped and the details flow is opened
                // for that camera.
                val cameraInfo = cameraInfos[0]
                // The id is the camera id from findCameraId when there is one, otherwise the
                // info's own value. The image is the first image, or null when the list is empty.
                BaseToolbarFragment.navigateToFlow(
                    screen,
                    VideoCameraDetailsFragment.DetailsPagerItem(
                        VideoCameraDetailsFragment.Arg(
                            id = cameraInfo.findCameraId()?.value ?: cameraInfo.value,
                            cameraInfo = cameraInfo,
                            image = cameraInfo.images.getOrNull(0),
                            defaultTitle = requireContext().getString(R.string.title_video_camera_details_default)
                        )
                    )
                )
            }
        }
    }
}
