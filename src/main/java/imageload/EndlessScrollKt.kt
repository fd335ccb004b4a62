/*
 * Registers an EndlessScrollListener that forwards every end-reached event to the given callback.
 */
package imageload

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addEndReachedListener(callback: () -> Unit) {
    addOnScrollListener(EndlessScrollListener(object : EndlessScrollListener.OnEndReachedListener {
        override fun onEndReached() {
            callback.invoke()
        }
    }))
}
