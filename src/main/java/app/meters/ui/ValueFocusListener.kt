/*
 * A focus listener made for each bound row, holding that row's position and the view holder it was
 * bound to.
 */
package app.meters.ui

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

/**
 * A reading field that gains focus puts the cursor after the typed value, as long as its holder
 * still shows the row it was bound for.
 */
internal class ValueFocusListener(
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The position check skips a holder that was recycled for another row after the listener
        // was set, because its adapterPosition then differs; a loss of focus and views that are
        // not EditText are ignored.
        if (hasFocus && holder.adapterPosition == position && view is EditText) {
            view.setSelection(view.text.length)
        }
    }
}
