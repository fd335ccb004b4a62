package ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.view.fadeVisibleOrGone
import ui.view.fadeVisibleOrGoneDefault
import ui.view.fadeVisibleOrInvisible

/**
 * Fades the view in or out over [duration] ms. A hidden view keeps its space when [keepSpace] is
 * true and leaves the layout otherwise.
 */
fun View.animateVisibility(visible: Boolean, keepSpace: Boolean, duration: Long) {
    if (keepSpace) {
        fadeVisibleOrInvisible(visible, true)
    } else {
        fadeVisibleOrGone(visible, true, duration)
    }
}

/**
 * Fades the view in, or out of the layout.
 */
fun View.setVisibleAnimated(visible: Boolean) {
    fadeVisibleOrGoneDefault(visible)
}

/**
 * Calls [loadNext] whenever the list is scrolled down to its last item, so the next page can be
 * fetched.
 */
fun RecyclerView.setupPaging(loadNext: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy <= 0) return
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val total = manager.itemCount
            if (total > 0 && manager.findLastVisibleItemPosition() >= total - 1) {
                loadNext()
            }
        }
    })
}
