/*
 * Shows a list of images either as a single column of fixed-size cards or as a two-column grid of
 * 16:9 cards, with an optional video camera preview. updateImages is the entry point: it diffs the
 * new images into GridAdapter, stores the click callbacks, applies the first image's theme to
 * every image, and then binds or hides the preview. Each image carries its own theme and selection
 * flag, and the adapter reads both when it binds a card. Changing mode swaps the layout manager,
 * and the card sizes worked out during binding follow the same mode.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.dpToPx
import imageload.loadImage
import imageload.setPaddings
import imageload.setTextValue
import imageload.setVisible
import theme.ColorScheme
import theme.DarkColors
import views.setShown

class ImageGroupGridView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    var onClickImage: (ImageGroupView.ImageGroup?, ImageGroupView.ImageGroup.Image) -> Unit =
        { _, _ -> }
    var onClick: (ImageGroupView.ImageGroup) -> Unit = {}

    /**
     * Setting this replaces the layout manager, and the next bind resizes every card because
     * onBindViewHolder works out card sizes from mode.
     */
    var mode: LayoutMode = LayoutMode.COLUMN
        set(value) {
            field = value
            updateLayoutManager()
        }

    private val gridAdapter = GridAdapter()

    val videoCameraPreview: VideoCameraPreviewView

    val list: RecyclerView

    // Half of the screen width minus the horizontal margins.
    private val maxWidth: Int
        get() {
            // For example, on a 1080 px wide screen where dpToPx(context, 44) returns 132, each
            // card is (1080 - 132) / 2 = 474 px wide.
            return (context.resources.displayMetrics.widthPixels - dpToPx(context, 44)) / 2
        }

    private val webViewWidth: Int
        get() {
            // This is the full screen width in pixels, and updateImages subtracts the list's width
            // from it to size the preview.
            return context.resources.displayMetrics.widthPixels
        }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_image_group_grid, this, true)

        videoCameraPreview = view.findViewById(R.id.mainVideoCameraPreview)
        list = view.findViewById(R.id.imageGroupListRV)

        updateLayoutManager()
    }

    private fun updateLayoutManager() {
        list.adapter = gridAdapter
        // ROW stacks the cards in one column, while COLUMN uses a two-span grid that matches the
        // half-screen card width used during binding.
        list.layoutManager = when (mode) {
            LayoutMode.ROW -> LinearLayoutManager(context)
            LayoutMode.COLUMN -> GridLayoutManager(context, 2)
        }
    }

    fun updateImages(
        previewValue: VideoCameraPreviewView.Value?,
        items: ArrayList<ImageGroupView.ImageGroup.Image>,
        onClickImage: (ImageGroupView.ImageGroup?, ImageGroupView.ImageGroup.Image) -> Unit,
    ) {
        // The stored group callback becomes a no-op, so after this call card taps reach the caller
        // only through onClickImage.
        val onClick: (ImageGroupView.ImageGroup) -> Unit = {}

        val adapter = gridAdapter

        // The old items are copied before clearing so DiffUtil gets a separate snapshot, and Image
        // equality decides which rows are kept, moved, inserted or removed.
        val oldList = ArrayList<ImageGroupView.ImageGroup.Image>()
        oldList.addAll(adapter.items)

        adapter.items.clear()
        adapter.items.addAll(items)
        DiffUtil.calculateDiff(adapter.GridDiffCallback(
            oldList = oldList,
            newList = adapter.items
        )).dispatchUpdatesTo(adapter)

        this@ImageGroupGridView.onClick = onClick
        this@ImageGroupGridView.onClickImage = onClickImage

        // The first image's theme is applied to every image, and an empty list leaves the current
        // theme in place.
        if (items.isNotEmpty()) {
            applyTheme(theme = items[0].theme)
        }

        val cameraPreview = videoCameraPreview

        // The preview is hidden first so that a null value leaves it hidden even if an earlier
        // call had shown it.
        cameraPreview.visibility = View.GONE
        if (previewValue != null) {
            setShown(cameraPreview, true)

            // The preview gets the screen width left over beside the list, for example 1080 - 400
            // = 680 px when the list is 400 px wide.
            previewValue.maxWidth = webViewWidth - list.layoutParams.width

            cameraPreview.bind(
                value = previewValue,
                onInfo = {
                },
                onFullMode = {
                },
                onPlay = {
                }
            )
        }

        // A second later the same adapter is assigned again, which makes RecyclerView drop its
        // current item views and bind them anew.
        list.postDelayed({
            list.adapter = adapter
        }, 1000)
    }

    /**
     * Writes the theme into each image, rebinds all cards so their name text and card colours
     * change, and passes the theme on to the preview.
     */
    fun applyTheme(theme: ColorScheme) {
        for (image in gridAdapter.items) {
            image.theme = theme
        }
        gridAdapter.notifyDataSetChanged()

        videoCameraPreview.applyTheme(theme)
    }

    enum class LayoutMode {
        ROW,
        COLUMN
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = mutableListOf<ImageGroupView.ImageGroup.Image>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return GridViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_group, parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            holder as GridViewHolder
            val image = items[position]

            val r = holder.itemView
            val context = r.context

            // A missing url becomes an empty string and a missing icon becomes -1, and the checks
            // below treat both as not provided. A url wins over an icon, and with neither the
            // image is hidden.
            val url = image.url ?: ""
            val imageRes = image.iconResId ?: -1

            val isUrlProvided = url.isNotEmpty()
            val isImageResProvided = imageRes != -1

            val imageView = holder.imageView
            // The image is made visible again because a recycled card may have been hidden while
            // it showed an item with no image.
            setVisible(imageView, true)

            val imageSetter: (ImageView, Int) -> Unit = { view, resId ->
                view.setImageResource(resId)
            }

            if (isUrlProvided) {
                // An image loaded from a url is stretched to fill its parent in both directions.
                imageView.loadImage(url, radius = 1)

                imageView.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else if (isImageResProvided) {
                imageSetter(imageView, imageRes)
            } else setVisible(imageView, false)

            // A selected image is inset by 2 px on every side and any other image gets no inset,
            // so a recycled card drops an earlier inset.
            val padding = if (image.isSelected) 2 else 0
            setPaddings(imageView, padding, padding, padding, padding)

            setTextValue(holder.labelView, image.description)
            setTextValue(holder.nameView, image.title)

            val theme = image.theme

            val nameView = holder.nameView

            nameView.setTextColor(theme.textPrimary(context))

            // A DarkColors theme gets the dark card colour, and any other ColorScheme uses the
            // design-system card background.
            val colorResId = when (theme) {
                is DarkColors -> R.color.colorImageGroupCardBackgroundDark
                else -> R.color.colorDesignSystemBackgroundCard
            }

            val layoutColor = ContextCompat.getColor(this@ImageGroupGridView.context, colorResId)

            val containerImageIV = holder.imageContainer
            containerImageIV.setBackgroundColor(layoutColor)
            val containerImageSelectingVG = holder.selectingContainer
            containerImageSelectingVG.setBackgroundResource(
                if (image.isSelected) R.drawable.background_video_camera_image_selecting else R.drawable.background_video_camera_image_selecting_not
            )

            // ROW uses a fixed card of 124 by 74 dp. COLUMN uses half the screen width with a 16:9
            // height, so a 474 px width gives 474 * 9 / 16 = 266 px after integer division.
            val imageSize = when (mode) {
                LayoutMode.ROW -> dpToPx(context, 124)
                LayoutMode.COLUMN -> maxWidth
            }
            val imageHeight = when (mode) {
                LayoutMode.ROW -> dpToPx(context, 74)
                LayoutMode.COLUMN -> maxWidth * 9 / 16
            }

            // The image container, the selection container and the card all get the same size so
            // that their layers line up.
            containerImageIV.layoutParams.width = imageSize
            containerImageIV.layoutParams.height = imageHeight
            containerImageSelectingVG.layoutParams.width = imageSize
            containerImageSelectingVG.layoutParams.height = imageHeight

            val containerImageCV = holder.cardView
            containerImageCV.layoutParams.width = imageSize
            containerImageCV.layoutParams.height = imageHeight

            // A tap on the card, the image, the name or the selection area reports the image with
            // a null group, through the callback stored by the latest updateImages call.
            for (v in listOf(r, imageView, holder.nameView, containerImageSelectingVG)) {
                v.setOnClickListener {
                    onClickImage(null, image)
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class GridViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            val imageView = itemView.findViewById<ImageView>(R.id.imageIV)
            val nameView = itemView.findViewById<TextView>(R.id.nameTV)
            val labelView = itemView.findViewById<TextView>(R.id.labelTV)
            val cardView = itemView.findViewById<CardView>(R.id.cardImageCV)
            val imageContainer = itemView.findViewById<ViewGroup>(R.id.containerImageIV)
            val selectingContainer = itemView.findViewById<ViewGroup>(
                R.id.containerImageSelectingVG)
        }

        inner class GridDiffCallback(
            val oldList: List<ImageGroupView.ImageGroup.Image>,
            val newList: List<ImageGroupView.ImageGroup.Image>
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Both checks use Image equality, so items and contents are judged by the same test.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }
    }
}
