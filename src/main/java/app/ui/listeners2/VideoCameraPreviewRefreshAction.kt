/*
 * Hides the preview controls by passing false for all three flags; the call runs with the view's
 * companion object as receiver.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

class VideoCameraPreviewRefreshAction : () -> Unit {
    constructor(view: VideoCameraPreviewView) {
        this.el = view
    }

    val el: VideoCameraPreviewView

    override fun invoke() {
        with(VideoCameraPreviewView) { el.setControlsVisible(false, false, false) }
    }
}
