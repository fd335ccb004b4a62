/*
 * Shows a titled strip of image cards in a RecyclerView, laid out horizontally or vertically, and
 * reports taps through a callback. The view first inflates its layout and looks up the title and
 * list views. It then wires a LinearLayoutManager and the inner ImageAdapter to the list, and
 * changing mode repeats that wiring with the other orientation and rebinds every row. Callers fill
 * adapter.items and notify the adapter themselves. Each bound card shows a remote URL, a drawable
 * or no picture, takes its size in dp, takes its colours from the image's theme and forwards
 * clicks to onClickImage.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.dpToPx
import imageload.loadImage
import imageload.px
import imageload.setTextOrHide
import imageload.setVisible
import imageload.style
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class ImageGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0) {

    /**
     * Read when a tap happens, not when a card is bound, so reassigning it also applies to cards
     * already on screen without a rebind.
     */
    var onClickImage: (ImageGroup.Image) -> Unit = {}

    var mode: Orientation = Orientation.ROW
        set(value) {
            field = value
            // A fresh LinearLayoutManager is how the orientation changes here, and
            // notifyDataSetChanged then rebinds so every card is laid out again under it.
            setupRecyclerView()
            adapter.notifyDataSetChanged()
        }

    /**
     * Initialised before the init blocks run, so setupRecyclerView can attach it on first setup;
     * the same instance is reattached on every mode change.
     */
    val adapter = ImageAdapter()

    data class ImageGroup(
        val id: String,
        val title: String?,
        val images: List<Image>,
        var theme: ColorScheme
    ) {
        // width and height are in dp and are converted with dpToPx at bind time, so the defaults
        // give every card 140 by 80 dp for both its container and its card.
        data class Image(
            val title: String,
            val description: String? = null,
            val url: String?,
            @DrawableRes val iconResId: Int? = null,
            val id: String = "",
            val width: Int = 140,
            val height: Int = 80,
            var isSelected: Boolean = false,
            var theme: ColorScheme = LightColors()
        )
    }

    enum class Orientation {
        ROW, COLUMN
    }

    init {
        // Must run before titleView and imageList are initialised below, because Kotlin runs
        // property initialisers and init blocks in declaration order and findViewById needs the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_image_group, this, true)
    }

    val titleView: TextView = findViewById(R.id.titleTV)
    private val imageList: RecyclerView = findViewById(R.id.imageListRV)

    init {
        // The mode setter does not run for its default value, so this call does the first wiring,
        // with ROW giving a horizontal list.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(
            context,
            if (mode == Orientation.ROW) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL,
            false
        )
        imageList.apply {
            this.layoutManager = layoutManager
            adapter = this@ImageGroupView.adapter
        }
    }

    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
        val items = mutableListOf<ImageGroup.Image>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_image_group,
                parent,
                false
            )
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val image = items[position]
            // Nulls become markers: an empty URL and an icon id of -1 both mean absent, so the
            // choice below is the URL first, then the drawable, and otherwise the image is hidden.
            val imageUrl = image.url ?: ""
            val iconResId = image.iconResId ?: -1
            val hasIcon = iconResId != -1
            // Holders are recycled, so visibility is reset here; otherwise a card hidden for an
            // earlier item without a picture would stay hidden for this one.
            holder.image.setVisible(true)
            if (imageUrl.isNotEmpty()) {
                holder.image.loadImage(
                    imageUrl,
                    onLoaded = PlaceholderAlwaysAction(CenteredImageSetterSecond, holder.image)
                )
            } else if (hasIcon) {
                holder.image.setImageResource(iconResId)
            } else {
                holder.image.setVisible(false)
            }

            holder.label.setTextOrHide(image.description)
            holder.name.setTextOrHide(image.title)

            val textColor = image.theme.textPrimary(holder.itemView.context)
            holder.name.setTextColor(textColor)

            // DarkColors themes get the dark card colour, and every other ColorScheme gets the
            // design-system card colour.
            val imageBkgColor = (image.theme is DarkColors).let { isDarkColors ->
                (if (isDarkColors) R.color.colorImageGroupCardBackgroundDark
                else R.color.colorDesignSystemBackgroundCard).let {
                    ContextCompat.getColor(this@ImageGroupView.context, it)
                }
            }
            holder.container.setBackgroundColor(imageBkgColor)
            // Container and card are given the same pixel size, so both follow the image's own
            // width and height rather than the layout file.
            val layoutWidth = image.width.dpToPx()
            val layoutHeight = image.height.dpToPx()
            holder.container.layoutParams.width = layoutWidth
            holder.container.layoutParams.height = layoutHeight
            holder.card.layoutParams.width = layoutWidth
            holder.card.layoutParams.height = layoutHeight
            val isLastItem = items.lastIndex == position
            val pad16 = holder.itemView.context.px(16)
            // Only the last item gets the trailing spacing
            val paddingEnd = if (isLastItem) pad16 else 0
            holder.itemView.style(paddingHorizontalPx = pad16, paddingEndPx = paddingEnd)
            // Listeners are replaced on every bind so a recycled holder reports the image it shows
            // now, and all three views hand that same image to onClickImage.
            listOf(holder.itemView, holder.image, holder.name).forEach {
                it.setOnClickListener {
                    onClickImage.invoke(image)
                }
            }
        }

        override fun getItemCount() = items.size

        inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.imageIV)
            val name: TextView = view.findViewById(R.id.nameTV)
            val label: TextView = view.findViewById(R.id.labelTV)
            val container: ViewGroup = view.findViewById(R.id.containerImageIV)
            val card: CardView = view.findViewById(R.id.cardImageCV)
        }

        /**
         * Both checks compare whole Image values by data-class equality, so a change in any field,
         * theme or isSelected included, makes the item count as a different item.
         */
        inner class ImageDiffCallback(
            private val oldItems: List<ImageGroup.Image>,
            private val newItems: List<ImageGroup.Image>
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return oldItems.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems[oldItemPosition]
                val newItem = newItems[newItemPosition]
                // Проверьте, являются ли два элемента одинаковыми
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems[oldItemPosition]
                val newItem = newItems[newItemPosition]
                // Проверьте, содержат ли два элемента одинаковые данные
                return oldItem == newItem
            }
        }
    }
}
