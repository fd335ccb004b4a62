/*
 * Pin-pad digit key whose number is both its id and its shown text, so DigitKey(7) has id 7 and
 * value "7".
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
class DigitKey(
    value: Int,
    theme: ColorScheme = LightColors()
) : Key(
    id = value,
    value = value.toString(),
    type = KeyType.DIGIT,
    theme = theme
) {

    class DigitViewHolder(
        context: Context,
        recyclerView: RecyclerView
    ) : PinPadAdapter.PinPadViewHolder(R.layout.item_key_digit, context, recyclerView) {

        override fun bind(item: Key) {
            (itemView as TextView).apply {
                text = item.value
                setTextColor(item.theme.textPrimary(itemView.context))
            }
        }
    }
}
