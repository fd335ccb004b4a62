/*
 * A single key above a value, with an optional chevron and a clickable container. bind sets the
 * texts, chevron visibility and click behavior, and applies a theme only when one is given. The
 * companion helpers are thin wrappers over bind, one of which resolves the key from a string
 * resource and also chooses visibility. applyTheme and the two setValueColor overloads recolor the
 * value afterwards, so a color set with setValueColor before a themed bind is overwritten.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import util.setTextOrHide

class KeyValueColumnView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        private const val DEFAULT_STYLE = 0

        fun setValueFromResource(
            view: KeyValueColumnView,
            @StringRes keyRes: Int,
            value: String,
            hideIfEmpty: Boolean = true,
            hasChevron: Boolean = false,
            onClick: (() -> Unit)? = null,
        ) {
            view.bind(view.context.getString(keyRes), value, hasChevron, onClick = onClick)
            // The view is shown unless hiding is asked for and the value is empty. With
            // hideIfEmpty true, "" gives GONE and "x" gives VISIBLE; with hideIfEmpty false, it is
            // always VISIBLE.
            view.visibility = if (!hideIfEmpty || value.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        fun bindWithDefaults(
            view: KeyValueColumnView,
            key: String?,
            value: String,
            hasChevron: Boolean = false,
            theme: ColorScheme? = null,
            onClick: (() -> Unit)? = null,
        ) {
            view.bind(key, value, hasChevron, theme, onClick)
        }
    }

    val container: ViewGroup
    val key: TextView
    val value: TextView
    val chevron: ImageView

    private val containerInner: ViewGroup
    private val error: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_key_value_column, this, true)
        container = findViewById(R.id.containerKeyValueVG)
        containerInner = findViewById(R.id.containerKeyValueInnerVG)
        key = findViewById(R.id.keyTV)
        value = findViewById(R.id.valueTV)
        chevron = findViewById(R.id.chevronIV)
        error = findViewById(R.id.errorTV)
    }

    fun bind(
        key: String?,
        value: String,
        hasChevron: Boolean,
        theme: ColorScheme? = null,
        onClick: (() -> Unit)?
    ) {
        this@KeyValueColumnView.key.setTextOrHide(key)
        this@KeyValueColumnView.value.text = value
        this@KeyValueColumnView.chevron.visibility = if (hasChevron) {
            VISIBLE
        } else {
            GONE
        }
        if (onClick != null) {
            // View.foreground on a plain ViewGroup exists only from API 23, so older devices get
            // click handling without the ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container.foreground = ContextCompat.getDrawable(context, R.drawable.ripple_default)
            }
            // The same handler is put on the value text, the chevron and the container, so a tap
            // on any of them triggers it.
            for (view in sequenceOf(this.value, chevron, container)) {
                view.setOnClickListener { onClick() }
            }
        } else {
            container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
        if (theme != null) {
            applyTheme(theme)
        }
    }

    fun applyTheme(theme: ColorScheme) {
        val textPrimary = theme.textPrimary(context)
        val textSecondary = theme.textSecondary(context)
        val iconDefault = theme.iconDefault(context)
        key.setTextColor(textSecondary)
        this.value.setTextColor(textPrimary)
        this.value.setHintTextColor(textSecondary)
        // The chevron is tinted with a color filter rather than given a new drawable.
        this.chevron.setColorFilter(iconDefault)
    }

    fun setValueColor(color: Int) {
        value.setTextColor(color)
    }

    fun setValueColor(colorHex: String) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a few color names, and throws
        // IllegalArgumentException on anything else.
        value.setTextColor(Color.parseColor(colorHex))
    }

}
