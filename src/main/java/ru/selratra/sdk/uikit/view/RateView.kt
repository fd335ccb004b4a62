/*
 * Rating card. bind copies a serializable RateValue into a title, a star RatingBar, an action
 * link, a text input and an optional read-only comment. Tapping the action link passes a
 * RateState, holding the current stars and input text, to the caller's callback. getState reads
 * the live widgets rather than the bound RateValue, so it reflects the user's edits. applyTheme
 * recolours the texts and tints the stars, choosing a dark or light colour by ColorScheme type.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.DarkColors
import util.ViewUtils
import java.io.Serializable

class RateView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val titleView: TextView
    val ratingBar: RatingBar
    val actionView: TextView
    val inputView: KeyInputColumnView
    val commentView: KeyValueColumnView
    val ratingErrorView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rate, this, true)
        titleView = findViewById(R.id.titleTV)
        ratingBar = findViewById(R.id.ratingRB)
        actionView = findViewById(R.id.actionTV)
        inputView = findViewById(R.id.inputView)
        commentView = findViewById(R.id.commentKeyValueView)
        ratingErrorView = findViewById(R.id.ratingErrorTV)
    }

    fun bind(
        value: RateValue,
        onClick: (RateState) -> Unit,
    ): Unit = with(value) {
        ViewUtils.setText(titleView, title)
        val rating = rating
        ratingBar.setIsIndicator(rating.isIndicator)
        ratingBar.rating = rating.value
        // Any rating change hides ratingErrorView, so an error shown for the rating disappears as
        // soon as the user touches the stars.
        ratingBar.setOnRatingBarChangeListener { _, _, _ ->
            ratingErrorView.isVisible = false
        }

        ViewUtils.setText(actionView, action)
        // getState runs at click time, so the callback gets the stars and text as they are when
        // tapped, not as they were bound.
        actionView.setOnClickListener { onClick(getState()) }

        val i = input
        inputView.bind(
            key = i.key,
            value = i.value,
            description = i.message,
        )
        inputView.input.apply {
            setLines(i.lines)
            setMaxLines(i.maxLines)
        }
        // A visible input takes focus right away; a hidden one is collapsed with isVisible =
        // false, which is GONE and leaves no space.
        if (i.isVisible) {
            inputView.isVisible = true
            inputView.input.requestFocus()
            inputView.input.isFocusableInTouchMode = true
        } else {
            inputView.isVisible = false
        }
        // Hidden first, so that binding with a null comment clears a comment shown by an earlier
        // bind.
        commentView.isVisible = false
        comment?.let {
            ViewUtils.setVisible(commentView, true)
            KeyValueColumnView.bindWithDefaults(commentView, it.key, it.value)
        }
    }

    fun getState(): RateState = RateState(
        rating = ratingBar.rating,
        text = inputView.value,
    )

    fun applyTheme(colors: ColorScheme) {
        val primaryTextColor = colors.accent(context)
        val secondaryTextColor = colors.textSecondary(context)

        titleView.setTextColor(secondaryTextColor)
        actionView.setTextColor(primaryTextColor)
        inputView.applyTheme(colors)
        commentView.applyTheme(colors)

        // Only DarkColors gets the dark star tint; any other scheme uses the light one, applied to
        // the whole progress drawable.
        val color = if (colors is DarkColors) {
            R.color.colorRatingBarOnDark
        } else {
            R.color.colorRatingBarOn
        }
        ratingBar.progressDrawable
            .setTint(ContextCompat.getColor(context, color))
    }

    data class RateValue(
        val title: String,
        val rating: RatingValue,
        val action: String?,
        val input: InputValue,
        val comment: CommentValue?,
    ) : Serializable {

        override fun toString(): String =
            "Value(title=$title, rating=$rating, action=$action, input=$input, comment=$comment)"

        /**
         * By default five stars are shown and the user can still change them.
         */
        data class RatingValue(
            val value: Float = 5.0F,
            val isIndicator: Boolean = false,
        ) : Serializable

        data class CommentValue(
            val key: String = "",
            val value: String = "",
        ) : Serializable

        /**
         * With the defaults the input starts one line tall, may grow to 100 lines and is shown and
         * focused by bind.
         */
        data class InputValue(
            val key: String = "",
            val value: String = "",
            val hint: String? = null,
            val message: String? = null,
            val lines: Int = 1,
            val maxLines: Int = 100,
            val isVisible: Boolean = true,
        ) : Serializable
    }

    data class RateState(
        val rating: Float,
        val text: String?,
    ) : Serializable {
        override fun toString(): String = "State(rating=$rating, text=$text)"
    }
}
