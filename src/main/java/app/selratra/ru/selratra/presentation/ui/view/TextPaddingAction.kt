/*
 * Pads a text view through the setPadding extension, passing null for three arguments.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.widget.TextView
import views.setPadding

class TextPaddingAction(private val padded: Int) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The second argument is 0 when padded is 0; any other value, for example 3, gives 16.
        v.setPadding(
            null,
            if (padded == 0) 0 else 16,
            null,
            null
        )
    }
}
