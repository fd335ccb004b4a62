/*
 * Shows a vertical list of image groups, one row per group, where each row is an ImageGroupView
 * filled with that group's title, images and theme. Callers fill columnAdapter.items and set mode,
 * and changing mode rebinds every row so each ImageGroupView takes the new orientation. A tap on a
 * row goes to onClick with its group, and a tap on one of its images goes to onClickImage with
 * both the group and the image.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.setTextValue
import views.setShown

class ImageGroupColumnView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    var onClickImage: (ImageGroupView.ImageGroup, ImageGroupView.ImageGroup.Image) -> Unit =
        { _, _ -> }
    var onClick: (ImageGroupView.ImageGroup) -> Unit = {}

    /**
     * Setting this rebinds all rows, because onBindViewHolder copies the current mode into each
     * row's ImageGroupView.
     */
    var mode: ImageGroupView.Orientation = ImageGroupView.Orientation.ROW
        set(value) {
            field = value
            columnAdapter.notifyDataSetChanged()
        }

    val columnAdapter = ColumnAdapter()

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_image_group_column, this, true)
        view.findViewById<RecyclerView>(R.id.imageGroupListRV).run {
            adapter = columnAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    inner class ColumnAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * getItemCount and onBindViewHolder read this list directly, so a change to it shows only
         * after the adapter is notified.
         */
        val items = mutableListOf<ImageGroupView.ImageGroup>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ColumnViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_group_column, parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            holder as ColumnViewHolder
            val item = items[position]

            val mode = this@ImageGroupColumnView.mode

            val imageGroupView = holder.imageGroupView

            imageGroupView.mode = mode

            val clickAction = { onClick(item) }

            val titleView = imageGroupView.titleView
            // The title is hidden first because row views are recycled, so a row reused for a
            // group with no title does not keep the previous group's title.
            titleView.visibility = View.GONE

            val title = item.title
            val images = item.images

            if (title != null) {
                setShown(titleView, true)
                // A count is added only when there are images: a title Cats with 3 images shows
                // Cats (3), and with no images it shows just Cats.
                val size = images.size
                setTextValue(
                    titleView,
                    if (size > 0) "$title ($size)" else title
                )
            }

            val imageAdapter = imageGroupView.adapter

            // The old items are copied before clearing because DiffUtil needs a separate old list
            // to compare against, and clearing the shared list would empty it.
            val oldList = ArrayList<ImageGroupView.ImageGroup.Image>()

            oldList.addAll(imageAdapter.items)

            imageAdapter.items.clear()
            imageAdapter.items.addAll(images)
            DiffUtil.calculateDiff(
                imageAdapter.ImageDiffCallback(oldList, imageAdapter.items)
            ).dispatchUpdatesTo(imageAdapter)

            imageGroupView.setOnClickListener { clickAction() }

            val theme = item.theme

            val context = imageGroupView.context

            titleView.setTextColor(theme.textPrimary(context))

            // The group's theme is written into each Image object so all of the group's images use
            // the group's colours, and the full notify then rebinds them with it.
            for (image in imageAdapter.items) {
                image.theme = theme
            }
            imageAdapter.notifyDataSetChanged()
            // Wraps the inner image click so the caller also learns which group the image belongs
            // to.
            imageGroupView.onClickImage = { image -> onClickImage(item, image) }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ColumnDiffCallback(
            val oldList: List<ImageGroupView.ImageGroup>,
            val newList: List<ImageGroupView.ImageGroup>
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Both checks use group equality, so items and contents are judged by the same test.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }

        inner class ColumnViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            val imageGroupView =
                itemView.findViewById<ImageGroupView>(R.id.imageGroupView)
        }
    }
}
