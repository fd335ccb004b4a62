/*
 * Pin-pad key that shows caller-supplied text under a caller-chosen id. A null value becomes an
 * empty string, so the holder never receives null text.
 */
package ru.selratra.sdk.uikit.pinpad.model

import android.content.Context
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import pinpad.PinPadAdapter
import theme.ColorScheme
import theme.LightColors

@Keep
class TextKey(
    id: Int,
    value: String?,
    theme: ColorScheme = LightColors()
) : Key(
    id = id,
    value = value ?: "",
    type = KeyType.TEXT,
    theme = theme
) {

    class TextViewHolder(
        context: Context,
        recyclerView: RecyclerView
    ) : PinPadAdapter.PinPadViewHolder(R.layout.item_key_text, context, recyclerView) {

        /**
         * The view is cast once when the holder is created, so the item_key_text layout root must
         * be a TextView.
         */
        private val textView: TextView = itemView as TextView

        override fun bind(item: Key) {
            textView.text = item.value
            textView.setTextColor(item.theme.textPrimary(textView.context))
        }
    }
}
