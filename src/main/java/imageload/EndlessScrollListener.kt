/*
 * Checks on every scroll callback whether the last adapter item falls inside the visible window of
 * a LinearLayoutManager, or a subclass of it. A latch flag lets one arrival at the end raise one
 * event, and rearms once the end leaves view. With no layout manager set, nothing happens.
 */
package imageload

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Notifies the listener once each time the end of the list comes into view
class EndlessScrollListener(val listener: OnEndReachedListener?) : RecyclerView.OnScrollListener() {
    
    /**
     * Set after firing and cleared whenever the end is out of view, so repeated scroll callbacks
     * at the end stay silent.
     */
    var endReached: Boolean = false
    
    interface OnEndReachedListener {
        fun onEndReached()
    }
    
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (recyclerView.layoutManager as LinearLayoutManager?)?.let {
            val visibleItemCount = it.childCount
            
            val totalItemCount = it.itemCount
            
            val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
            // Example: 10 items, first visible position 6, 4 children laid out: 4 + 6 = 10 >= 10,
            // so the end counts as reached. An empty or not-yet-laid-out list reports position -1,
            // which the second test excludes.
            if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                if (!endReached) {
                    listener?.onEndReached()
                    endReached = true
                }
            } else {
                endReached = false
            }
        }
        
        
    }
}
