/*
 * Renders one notification row with an optional selection checkbox. bind sets the check icon, the
 * text style and the background from the mutable Value. toggleChecked flips isChecked and binds
 * again, so the row stays in sync. The checkbox listener runs both steps and then reports the
 * Value through onChoose.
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
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import extensions.applyTextStyle
import extensions.setVisible
import java.io.Serializable
import theme.ColorScheme

class NotificationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val containerNotification: ViewGroup
    val containerBackground: ViewGroup
    val title: TextView
    val description: TextView
    val address: TextView
    val date: TextView
    val markNew: ImageView
    val markChecked: ImageView
    val chevron: ImageView
    val fadingViews: List<View>

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification, this, true)

        containerNotification = findViewById(R.id.containerNotificationVG)
        containerBackground = findViewById(R.id.containerNotificationBackgroundVG)
        title = findViewById(R.id.titleTV)
        description = findViewById(R.id.descriptionTV)
        address = findViewById(R.id.addressTV)
        date = findViewById(R.id.dateTV)
        markNew = findViewById(R.id.markNewIV)
        markChecked = findViewById(R.id.markCheckedIV)
        chevron = findViewById(R.id.chevronIV)

        fadingViews = listOf(markNew, title, description, date)
    }

    /**
     * isNew, isChecked and isCheckedAvailable are mutable; toggleChecked changes isChecked in
     * place on the caller's instance.
     */
    data class Value(
        val title: String,
        val description: String,
        val address: String = "",
        val date: String,
        var isNew: Boolean,
        var isChecked: Boolean,
        var isCheckedAvailable: Boolean,
        val id: String,
        val orgId: Long?,
        val theme: ColorScheme
    ) : Serializable

    fun toggleChecked(value: Value, onChoose: (Value) -> Unit) {
        value.isChecked = !value.isChecked
        bind(value, onChoose)
    }

    fun bind(value: Value, onChoose: (Value) -> Unit) {
        markChecked.setVisible(value.isCheckedAvailable)
        markChecked.setImageResource(
            if (value.isChecked) R.drawable.ic_notification_check_on
            else R.drawable.ic_notification_check_off
        )
        // Both text views get style 32 whenever selection mode is on, regardless of isChecked, and
        // 0 otherwise so that recycled rows are reset.
        title.applyTextStyle(textStyle = if (value.isCheckedAvailable) 32 else 0)
        description.applyTextStyle(textStyle = if (value.isCheckedAvailable) 32 else 0)
        val statusInfoColor = value.theme.statusInfoBackground(context)
        val checkedColor = ContextCompat.getColor(
            getContext(),
            android.R.color.transparent
        )
        // Only checked rows in selection mode are highlighted. For example,
        // isCheckedAvailable=true with isChecked=false gives transparent. The highlight colour
        // comes from the Value's own theme.
        val backgroundColor = when {
            value.isCheckedAvailable && value.isChecked -> statusInfoColor
            else -> checkedColor
        }
        containerBackground.setBackgroundColor(backgroundColor)
        // The toggle rebinds first, so onChoose sees the flipped isChecked and the listener is
        // replaced with one for the same Value.
        markChecked.setOnClickListener {
            toggleChecked(value, onChoose)
            onChoose(value)
        }
    }

    companion object {
        const val DEFAULT_MARGIN: Int = 0
    }
}
