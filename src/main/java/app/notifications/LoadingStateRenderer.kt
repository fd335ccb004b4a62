/*
 * Applies one set of loading flags to the notification fragment's views: the swipe-refresh layout,
 * the list, the empty-data label and the progress bar. Each visibility flag is nullable and passed
 * unchanged to setVisible, while refreshing is applied only when it is non-null. Nothing is
 * touched unless the fragment is added.
 */
package app.notifications

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import imageload.setVisible

/**
 * Updates the refresh layout, content list, empty label and progress bar.
 */
class LoadingStateRenderer(
        private val presenter: NotificationListFragment,
        private val refreshVisible: Boolean?,
        private val refreshing: Boolean?,
        private val contentVisible: Boolean?,
        private val emptyVisible: Boolean?,
        private val progressVisible: Boolean?
) : () -> Unit {

    override fun invoke() {
        // Every view update below is skipped when the fragment is not added.
        if (presenter.isAdded) {

            // The nullable flag goes straight to setVisible, so how null is treated is up to that
            // helper.
            presenter.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    .setVisible(refreshVisible)

            // A null refreshing value leaves the spinner in whatever state it already has.
            refreshing?.let {
                presenter.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        .setRefreshing(it)
            }

            // Each view is looked up by id again on every call; no reference is kept between
            // calls.
            presenter.requireView().findViewById<RecyclerView>(R.id.contentView)
                    .setVisible(contentVisible)

            presenter.requireView().findViewById<TextView>(R.id.emptyData)
                    .setVisible(emptyVisible)

            presenter.requireView().findViewById<ProgressBar>(R.id.progressBar)
                    .setVisible(progressVisible)
        }
    }

}
