/*
 * A scroll listener that requests more data once a downward scroll brings the end of the list into
 * view. loadState guards the trigger, so while it is LOADING further scrolls post nothing.
 */
package app.pincode.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import payment.history.LoadHistoryAction

class EndlessScrollListener(val layoutManager: LinearLayoutManager, loadMoreListener: LoadHistoryAction) : RecyclerView.OnScrollListener() {

    companion object {
        private const val LOADING = 1
        private const val IDLE = 2
    }

	val visibleThreshold: Int = 0
	val loadMoreListener: () -> Unit = loadMoreListener
	var visibleItemCount: Int = 0
	var totalItemCount: Int = 0
	var loadState: Int = IDLE

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy:Int) {
		if (dy > 0) {
			visibleItemCount = recyclerView.getChildCount()
			totalItemCount = layoutManager.itemCount
			val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()

			when {
				// Example: with 20 items, 5 children shown and the first visible at position 15,
				// 20 − 5 ≤ 15 + 0 holds, so loading starts.
				loadState == IDLE && totalItemCount - visibleItemCount <= pastVisibleItems + visibleThreshold -> {
					loadState = LOADING
					// Posting runs the listener after the current scroll pass rather than inside
					// it.
					recyclerView.post(loadMoreListener)
				}
			}
		}
	}

}
