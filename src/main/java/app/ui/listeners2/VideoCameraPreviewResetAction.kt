/*
 * Resets the player state first, then shows the disabled look and updates the play button once the
 * reset is done.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

class VideoCameraPreviewResetAction : () -> Unit {
    constructor(view: VideoCameraPreviewView) {
        this.el = view
    }

    val el: VideoCameraPreviewView

    override fun invoke() {
        this.el.videoPlayerView.state.reset()
        this.el.showDisabledState()
        this.el.updatePlayButton()
    }
}
