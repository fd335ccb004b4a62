/*
 * A callback for a failed settings request. It marks the screen as loading and opens the camera
 * list with no cameras, so the list screen has to supply its own data.
 */
package app.more

import ui.base.BaseToolbarFragment
import videocamera.VideoCameraContainerFragment

class OnSettingsErrorAction(private val screen: MoreFragment) : (Throwable) -> Unit {
    /**
     * The throwable is not inspected, so every error leads to the same screen.
     */
    override fun invoke(throwable: Throwable) {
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
