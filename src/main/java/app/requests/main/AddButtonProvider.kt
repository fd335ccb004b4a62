/*
 * Supplies, on each call, the container fragment's add-action button, looked up through that
 * fragment's view cache.
 */
package app.requests.main

import android.widget.ImageButton
import app.selratra.ru.selratra.kvs.R

class AddButtonProvider(val fragment: ContainerRequestsFragment) : () -> ImageButton {

    override fun invoke(): ImageButton {
        return fragment.findCachedView(R.id.actionAddButton) as ImageButton
    }
}
