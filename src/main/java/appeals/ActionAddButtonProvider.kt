/*
 * Finds the add button in the fragment's view on each call; requireView throws if called before
 * that view exists.
 */
package appeals

import android.widget.ImageButton
import app.selratra.ru.selratra.kvs.R

class ActionAddButtonProvider(
    private val fragment: ContainerAppealsFragment
) : () -> ImageButton {

    override fun invoke(): ImageButton {
        return fragment.requireView().findViewById(R.id.actionAddButton)
    }
}
