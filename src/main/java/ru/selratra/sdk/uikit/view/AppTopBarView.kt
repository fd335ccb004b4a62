/*
 * Toolbar with a title, a navigation icon and up to two action icons. bind takes a Value in which
 * a null icon id hides that icon, and the companion helpers build common Values, such as a back
 * arrow with a title. The navigation click goes to the callback given to bind. Action clicks read
 * onClickFirstAction and onClickSecondAction only when tapped, so those can be set before or after
 * bind. theme should be set through applyTheme before bind, since bind picks the navigation tint
 * from it.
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
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import extensions.setTextOrDefault
import extensions.setTintColor
import extensions.setVisibility
import theme.ColorScheme
import theme.LightColors

class AppTopBarView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, DEFAULT_VALUE) {

    private val title: TextView
    private val navigationIcon: ImageView
    private val firstActionIcon: ImageView
    private val secondActionIcon: ImageView
    private val innerContainer: ViewGroup

    var onClickFirstAction: () -> Unit = { }
    var onClickSecondAction: () -> Unit = { }

    companion object {
        const val DEFAULT_VALUE = 0

        fun showWithTitle(
            view: AppTopBarView,
            @StringRes title: Int,
            onClickAction: () -> Unit,
        ) {
            // Resolves the string resource and shows only the back arrow; both action icons are
            // hidden.
            view.bind(
                AppTopBarView.Value(
                    title = view.context.getString(title),
                    iconNavigationResId = R.drawable.ic_toolbar_back,
                    iconFirstActionResId = null,
                    iconSecondActionResId = null,
                ),
                onClickAction = onClickAction,
            )
        }

        fun configure(
            view: AppTopBarView,
            title: String = "",
            @DrawableRes navigationIconRes: Int? = R.drawable.ic_toolbar_back,
            @DrawableRes firstActionIconRes: Int? = null,
            @DrawableRes secondActionIconRes: Int? = null,
            onBack: () -> Unit = { },
        ) {
            // The defaults give an empty title and a back arrow; passing null for
            // navigationIconRes hides the arrow.
            view.bind(
                AppTopBarView.Value(
                    title = title,
                    iconNavigationResId = navigationIconRes,
                    iconFirstActionResId = firstActionIconRes,
                    iconSecondActionResId = secondActionIconRes,
                ),
                onClickAction = onBack,
            )
        }

        fun setIconVisibility(view: ImageView, @DrawableRes iconRes: Int?) {
            // Hidden first so a previously shown icon is cleared when iconRes is null; otherwise
            // it is shown without animation and given the image.
            view.visibility = View.GONE
            iconRes?.let {
                view.setVisibility(true, withAnimation = false)
                view.setImageResource(it)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)

        val containerToolbar: ViewGroup = findViewById(R.id.containerToolbarRL)
        title = findViewById(R.id.toolbarTitleTV)
        navigationIcon = findViewById(R.id.toolbarBackIV)
        firstActionIcon = findViewById(R.id.firstActionIV)
        secondActionIcon = findViewById(R.id.secondActionIV)
        innerContainer = findViewById(R.id.innerContainerToolbarVG)
    }

    data class Value(
        val title: String,
        @DrawableRes val iconNavigationResId: Int?,
        @DrawableRes val iconFirstActionResId: Int?,
        @DrawableRes val iconSecondActionResId: Int?,
    )

    var theme: ColorScheme = LightColors()

    fun bind(
        value: Value,
        onClickAction: () -> Unit,
    ) {
        title.setTextOrDefault(value.title)

        // navigation
        setIconVisibility(navigationIcon, value.iconNavigationResId)
        navigationIcon.setOnClickListener { onClickAction() }

        /**
         * Copying theme into a val allows the smart cast and lets the posted lambda use the scheme
         * seen now, even if theme is reassigned before it runs.
         */
        when (val currentTheme = theme) {
            is LightColors -> navigationIcon.setTintColor(R.color.colorPrimarySdk)
            else -> navigationIcon.post { navigationIcon.setColorFilter(currentTheme.textPrimary(context)) }
        }

        // action first
        setIconVisibility(firstActionIcon, value.iconFirstActionResId)
        /**
         * Reading the property inside the lambda means a handler assigned after bind is still
         * used.
         */
        firstActionIcon.setOnClickListener { onClickFirstAction() }

        // action second
        setIconVisibility(secondActionIcon, value.iconSecondActionResId)
        secondActionIcon.setOnClickListener { onClickSecondAction() }
    }

    fun applyTheme(theme: ColorScheme) {
        this.theme = theme

        val backgroundColor = theme.background(context)
        val titleColor = theme.textPrimary(context)

        innerContainer.setBackgroundColor(backgroundColor)
        title.setTextColor(titleColor)
        // Posted for every scheme, including LightColors, whereas bind uses the resource tint for
        // LightColors.
        navigationIcon.post { navigationIcon.setColorFilter(theme.textPrimary(context)) }
    }

    /**
     * Takes a color resource and resolves it; setContainerToolbarBackground takes an already
     * resolved color int. Both color only innerContainer.
     */
    fun setBackground(@ColorRes colorRes: Int) {
        val backgroundColor = ContextCompat.getColor(context, colorRes)
        innerContainer.setBackgroundColor(backgroundColor)
    }

    fun setContainerToolbarBackground(@ColorInt color: Int) {
        innerContainer.setBackgroundColor(color)
    }
}
