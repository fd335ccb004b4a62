/*
 * A callback for saved settings. Like the error callback, it marks the screen as loading and opens
 * the camera list with a null camera list, outside the main page.
 */
package app.more

import app.model.EmptyMessage
import ui.base.BaseToolbarFragment
import videocamera.VideoCameraContainerFragment

class OnSettingsSavedAction(private val screen: MoreFragment) : (EmptyMessage) -> Unit {
    /**
     * The message carries nothing that is read here, and only its arrival triggers the navigation.
     */
    override fun invoke(message: EmptyMessage) {
        screen.apply {
            MoreFragment.setLoadingState(screen, isVisible = true)
            BaseToolbarFragment.navigateToScreen(
                screen,
                VideoCameraContainerFragment.CameraListScreen(
                    VideoCameraContainerFragment.CameraListArg(
                        cameras = null,
                        isMainPage = false
                    )
                )
            )
        }
    }
}
