/*
 * Pin-pad key that shows a drawable resource instead of text. Its value is empty and the caller
 * supplies the id, while the holder sets the image and tints it with the theme's default icon
 * colour.
 */
package ru.selratra.sdk.uikit.pinpad.model

import android.content.Context
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import pinpad.PinPadAdapter
import theme.ColorScheme
import theme.LightColors

@Keep
class IconKey(
    id: Int,
    private val drawable: Int,
    theme: ColorScheme = LightColors()
) : Key(
    id = id,
    value = "",
    type = KeyType.ICON,
    theme = theme
) {

    class IconViewHolder(
        context: Context,
        recyclerView: RecyclerView
    ) : PinPadAdapter.PinPadViewHolder(R.layout.item_key_icon, context, recyclerView) {

        private lateinit var imageView: ImageView

        override fun bind(item: Key) {
            // The icon view is looked up again on every bind.
            imageView = itemView.findViewById(R.id.icon)
            // For keys of any other type, the image view is left unchanged.
            if (item is IconKey) {
                imageView.setImageResource(item.drawable)
                imageView.setColorFilter(item.theme.iconDefault(imageView.context))
            }
        }
    }
}
