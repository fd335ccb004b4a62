/*
 * Calls the preview's web-view click handler when a touch ends, and returns false so the touch is
 * not consumed and other handling still runs.
 */
package app.ui.listeners2

import android.view.MotionEvent
import android.view.View
import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

class VideoCameraPreviewTouchListener : View.OnTouchListener {
    constructor(view: VideoCameraPreviewView) {
        this.el = view
    }

    val el: VideoCameraPreviewView

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event gives a null action, which never equals ACTION_UP, so nothing is called.
        if ((event?.action) == (MotionEvent.ACTION_UP)) {
            this.el.onClickWebView()
        }

        return false
    }
}
