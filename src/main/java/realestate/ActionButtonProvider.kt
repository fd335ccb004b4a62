/*
 * Gives the inner list fragment the container's action button; the cast throws if that view is
 * missing.
 */
package realestate

import androidx.appcompat.widget.AppCompatButton
import app.selratra.ru.selratra.kvs.R

class ActionButtonProvider(
    private val fragment: ContainerRealEstateFragment
) : Function0<AppCompatButton> {
    override fun invoke(): AppCompatButton {
        return fragment.findCachedViewById(R.id.actionButton) as AppCompatButton
    }
}
