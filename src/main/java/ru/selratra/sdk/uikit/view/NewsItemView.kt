/*
 * Renders one news entry together with its selection checkbox. The mutable Value carries the
 * state. bind derives the check icon, the fading, the title style and the checkbox click listener
 * from it. toggleChecked flips isChecked and calls bind again, so the view always matches the
 * Value.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import extensions.applyTextStyle
import extensions.setVisible
import theme.ColorScheme
import theme.DarkColors

class NewsItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val containerCheckable: ViewGroup
    val containerContent: ViewGroup
    val markReadingImage: ImageView
    val markCheckedImage: ImageView
    val image: ImageView
    val title: TextView
    val description: TextView
    val date: TextView
    val fadingViews: List<View>

    init {
        LayoutInflater.from(context).inflate(R.layout.view_news_item, this, true)

        containerCheckable = findViewById(R.id.containerCheckableVG)
        containerContent = findViewById(R.id.containerContentVG)
        markReadingImage = findViewById(R.id.imageMarkReadingIV)
        markCheckedImage = findViewById(R.id.markCheckedIV)
        image = findViewById(R.id.imageIV)
        title = findViewById(R.id.titleTV)
        description = findViewById(R.id.descriptionTV)
        date = findViewById(R.id.dateTV)

        // Views dimmed together when the item is selected; markCheckedImage and the containers are
        // not in the list, so the checkbox stays fully opaque.
        fadingViews = listOf(markReadingImage, image, title, description, date)
    }

    /**
     * The var flags are changed in place by toggleChecked and by the list code, so every holder of
     * the same instance sees the change.
     */
    data class Value(
        val id: String,
        val title: String,
        val description: String,
        val date: String,
        var isNotRead: Boolean,
        val image: String?,
        var isChecked: Boolean,
        var isCheckedAvailable: Boolean = false,
        var theme: ColorScheme,
        val isCheckedOneStyle: Boolean
    )

    fun toggleChecked(value: Value, onChoose: (Value) -> Unit) {
        value.isChecked = !value.isChecked
        bind(value, onChoose)
    }

    fun bind(value: Value, onChoose: (Value) -> Unit) {
        markCheckedImage.setVisible(value.isCheckedAvailable)
        // Icon choice. Checked without an image uses the theme's check-on icon (DarkColors gets
        // ic_notification_check_on, others the _dark variant). Unchecked uses check_off, or
        // check_off_light when an image is present. Checked with an image uses the theme icon if
        // isCheckedOneStyle is set, and check_on_light_dark otherwise.
        if (value.isChecked && value.image.isNullOrEmpty()) {
            markCheckedImage.setImageResource(
                when (value.theme) {
                    is DarkColors -> R.drawable.ic_notification_check_on
                    else -> R.drawable.ic_notification_check_on_dark
                }
            )
        } else if (!value.isChecked || value.image.isNullOrEmpty()) {
            markCheckedImage.setImageResource(
                when {
                    // Only unchecked items reach this branch, so it reduces to: no image gives
                    // check_off, and an image gives check_off_light.
                    value.isChecked || value.image.isNullOrEmpty() -> R.drawable.ic_notification_check_off
                    else -> R.drawable.ic_notification_check_off_light
                }
            )
        } else if (value.isCheckedOneStyle) {
            markCheckedImage.setImageResource(
                when (value.theme) {
                    is DarkColors -> R.drawable.ic_notification_check_on
                    else -> R.drawable.ic_notification_check_on_dark
                }
            )
        } else {
            markCheckedImage.setImageResource(
                when {
                    else -> R.drawable.ic_notification_check_on_light_dark
                }
            )
        }
        // Half opacity only when selection is available and the item is checked; otherwise alpha
        // is reset to 1 because views are reused.
        fadingViews.forEach { it.alpha = if (value.isCheckedAvailable && value.isChecked) 0.5f else 1f }
        title.applyTextStyle(
            textStyle = when {
                value.isCheckedAvailable && value.image.isNullOrEmpty() -> 32
                else -> 0
            }
        )
        // Toggling rebinds and reassigns this listener, and then onChoose receives the Value with
        // its new isChecked.
        markCheckedImage.setOnClickListener {
            toggleChecked(value, onChoose)
            onChoose(value)
        }
    }

    companion object {
        const val DEFAULT_PADDING: Int = 0
    }
}
