/*
 * Renders a notification card: an optional tinted icon, a description, a primary action with a
 * default label, an optional second button and an optional like/dislike rating block. Callers
 * build a Value and pass it to showValue with the two click callbacks. Each call first hides the
 * optional parts and then shows only those the Value supplies, so the same view can be refilled
 * with new content. applyTheme recolors text and backgrounds separately from the content,
 * setLoadingState swaps the content container for a spinner, and hideWithDelay removes the whole
 * card.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners.RateByLikesClickListener
import app.ui.listeners.RateViewBinder
import extensions.setMargins
import extensions.setTextOrDefault
import extensions.setVisibility
import extensions.updateMargins
import theme.ColorScheme

class AppNotificationView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, DEFAULT_VALUE) {

    companion object {
        /**
         * Passed to LinearLayout as defStyleAttr; 0 means no default style attribute is applied.
         */
        const val DEFAULT_VALUE = 0
    }

    private val containerAppNotification: ViewGroup
    private val containerBaseContent: ViewGroup
    private val icon: ImageView
    private val description: TextView
    private val rateByLikes: RateByLikesView
    /**
     * Public so callers can reach the follow-up rating panel directly; applyTheme colors its
     * container, title and description.
     */
    val rateByActions: RateByActionsView
    private val action: TextView
    private val secondAction: Button
    private val containerInfo: ViewGroup
    private val loading: ProgressBar

    /**
     * Defaults are no-op lambdas, so a click that arrives before a handler is assigned does
     * nothing instead of failing.
     */
    var onClickActionRateByLikes: (isLiked: Boolean) -> Unit = { }
    var onClickActionRateByActions: (isRefused: Boolean, isCompleted: Boolean) -> Unit = { _, _ -> }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_app_notification, this, true)

        containerAppNotification = findViewById(R.id.containerAppNotificationVG)
        containerBaseContent = findViewById(R.id.containerBaseContentVG)
        icon = findViewById(R.id.iconIV)
        description = findViewById(R.id.descriptionTV)
        rateByLikes = findViewById(R.id.rateByLikesView)
        rateByActions = findViewById(R.id.rateByActionsView)
        action = findViewById(R.id.actionTV)
        secondAction = findViewById(R.id.secondActionButton)
        containerInfo = findViewById(R.id.containerInfoVG)
        loading = findViewById(R.id.loadingPB)
    }

    fun showValue(
        value: Value,
        onClickSecondAction: () -> Unit,
        onClickAction: () -> Unit,
    ) {
        // Icon
        icon.visibility = View.GONE
        val iconResId = value.iconResId
        val colorResId = value.colorResId
        // The icon was hidden just above so an icon from an earlier call does not remain; it comes
        // back only when iconResId is set.
        iconResId?.let {
            icon.setVisibility(true, withAnimation = false)
            icon.setImageResource(it)
            // colorResId tints both this icon and the action text below; here the tint is applied
            // only when an icon is present.
            colorResId?.let { color -> icon.setColorFilter(ContextCompat.getColor(icon.context, color)) }
        }

        // description
        description.text = value.description

        // action
        val actionText = when {
            // Null and empty both fall back to the shared continue label, e.g. action = "" shows
            // R.string.action_continue rather than a blank action.
            value.action.isNullOrEmpty() -> context.getString(R.string.action_continue)
            else -> value.action
        }
        action.text = actionText

        // The listener is replaced on every call, so only the callback from the latest showValue
        // fires.
        action.setOnClickListener { onClickAction() }

        colorResId?.let { c -> action.setTextColor(ContextCompat.getColor(context, c)) }

        // rate by likes - addon
        val hasRateByLikes = value.rateByLikesValue != null

        // The bottom margin shrinks when a rating block follows: 8 with a rating, 34 without.
        action.setMargins(bottom = if (hasRateByLikes) 8 else 34)

        // second action
        val secondActionText = value.secondAction
        // Reset before the null check so a second button from an earlier Value is hidden when this
        // one has no secondAction.
        secondAction.visibility = View.GONE

        secondActionText?.let { text ->
            secondAction.setVisibility(true, withAnimation = false)
            secondAction.text = text

            secondAction.setOnClickListener { onClickSecondAction() }
        }

        // rate by likes
        rateByLikes.visibility = View.GONE
        value.rateByLikesValue?.let { rateValue ->
            rateByLikes.setVisibility(true, withAnimation = false)

            // The click handler reads onClickActionRateByLikes when the click happens. Assigning
            // it after showValue still takes effect. It then opens the follow-up panel.
            val onRate = RateViewBinder(this, value)

            with(rateByLikes) {
                descriptionView.setTextOrDefault(rateValue.description)

                likeIcon.setImageResource(rateValue.likeResId)
                // Like and dislike share one binder and differ only by the number passed to the
                // listener.
                likeIcon.setOnClickListener(RateByLikesClickListener(onRate, 0))

                dislikeIcon.setImageResource(rateValue.dislikeResId)
                dislikeIcon.setOnClickListener(RateByLikesClickListener(onRate, 1))
            }

            // Set only when a rating is shown: a bottom margin of 32 when the second button is
            // visible, otherwise 0.
            containerInfo.updateMargins(bottom = if (secondActionText != null) 32 else 0)
        }
    }

    data class Value(
        @DrawableRes val iconResId: Int? = null,
        val description: String,
        val action: String? = null,
        val secondAction: String? = null,
        val rateByLikesValue: RateByLikesView.LikeValue? = null,
        @ColorRes val colorResId: Int? = null,
    )

    fun hideWithDelay() {
        /**
         * setVisibility below starts an animated hide; this post sets GONE 500 ms later, so the
         * card leaves the layout whatever state the animation ends in.
         */
        postDelayed(
            { visibility = View.GONE },
            500,
        )
        setVisibility(false, withAnimation = true)
    }

    fun applyTheme(theme: ColorScheme) {
        val backgroundColor = theme.background(context)
        val textColor = theme.textPrimary(context)

        description.setTextColor(textColor)
        containerAppNotification.setBackgroundColor(backgroundColor)
        containerBaseContent.setBackgroundColor(backgroundColor)

        // The rating views resolve their colors from their own contexts, not from this view's
        // context.
        val likesTextColor = theme.textPrimary(rateByLikes.context)
        rateByLikes.descriptionView.setTextColor(likesTextColor)

        val actionsTextColor = theme.textPrimary(rateByActions.context)
        val actionsSecondaryTextColor = theme.textSecondary(rateByActions.context)
        val actionsBackgroundColor = theme.background(rateByActions.context)
        rateByActions.container.setBackgroundColor(actionsBackgroundColor)
        rateByActions.titleView.setTextColor(actionsTextColor)
        rateByActions.descriptionView.setTextColor(actionsSecondaryTextColor)
    }

    fun setLoadingState(
        isContentVisible: Boolean,
        isLoadingVisible: Boolean,
    ) {
        // Animation is used only when a part appears, and hiding is immediate; e.g. (false, true)
        // drops the content at once and animates the spinner in.
        containerBaseContent.setVisibility(isContentVisible, withAnimation = isContentVisible)
        loading.setVisibility(isLoadingVisible, withAnimation = isLoadingVisible)
    }
}
