/*
 * Forwards a click to onDebouncedClick only when more than 750 ms have passed since the previous
 * click.
 */
package view

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

        private var lastClickTime: Long = 0
        private val debounceInterval = 750

        abstract fun onDebouncedClick()

        final override fun onClick(v: View?) {
            val clickTime = SystemClock.uptimeMillis()
            val timeFromLastClick = clickTime - lastClickTime
            // The time is stored before the check, so dropped clicks also restart the window: taps
            // 500 ms apart never fire.
            lastClickTime = clickTime
            if (timeFromLastClick <= debounceInterval) return

            onDebouncedClick()
        }
    }
