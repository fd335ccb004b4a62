/*
 * On each touch-down, asks the RecyclerView's parent to stop intercepting the gesture so the
 * nested list keeps its own scrolling; returning false leaves the RecyclerView handling events
 * normally.
 */
package app.ui.listeners

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DisallowInterceptTouchListener : RecyclerView.OnItemTouchListener {

	override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
		if (e.action == MotionEvent.ACTION_DOWN) {
			rv.parent.requestDisallowInterceptTouchEvent(true)
		}
		return false
	}

	override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

	}

	override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
	}

}
