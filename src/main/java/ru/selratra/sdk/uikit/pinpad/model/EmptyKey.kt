/*
 * Blank pin-pad cell that shows no text, takes its id from the EMPTY type code (-3) and has a view
 * holder that binds nothing.
 */
package ru.selratra.sdk.uikit.pinpad.model

import android.content.Context
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import pinpad.PinPadAdapter
import theme.ColorScheme
import theme.LightColors

@Keep
class EmptyKey(
    theme: ColorScheme = LightColors()
) : Key(
    id = KeyType.EMPTY.layoutId,
    value = "",
    type = KeyType.EMPTY,
    theme = theme
) {

    init {
        // Overrides Key's default of true and marks this cell as not clickable.
        isClickable = false
    }

    class EmptyViewHolder(
        context: Context,
        recyclerView: RecyclerView
    ) : PinPadAdapter.PinPadViewHolder(R.layout.item_key_empty, context, recyclerView) {

        override fun bind(item: Key) {}
    }
}
