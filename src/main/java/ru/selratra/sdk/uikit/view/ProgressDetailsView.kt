/*
 * Inflates a title, a description and a linear progress indicator into this layout and exposes
 * them as public fields for callers to fill. applyColors recolours all three from a ColorScheme.
 * setProgressVisibility shows or hides the indicator together with the description.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import theme.ColorScheme
import theme.DarkColors

class ProgressDetailsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val titleView: TextView
    val descriptionView: TextView
    val indicatorView: LinearProgressIndicator

    init {
        // Passing true attaches the inflated children to this LinearLayout, which is why the
        // findViewById calls below can search this view's own hierarchy.
        LayoutInflater.from(context).inflate(R.layout.view_progress_details, this, true)
        titleView = findViewById(R.id.titleTV)
        descriptionView = findViewById(R.id.descriptionTV)
        indicatorView = findViewById(R.id.indicatorPI)
    }

    fun getProgress(): Int {
        return indicatorView.progress
    }

    fun applyColors(colors: ColorScheme) {
        val trackColor = colors.stroke(context)
        val textPrimaryColor = colors.textPrimary(context)
        val textSecondaryColor = colors.textSecondary(context)
        // Only a DarkColors instance gets the dark fill resource; every other ColorScheme uses the
        // light one.
        val colorId = if (colors is DarkColors) {
            R.color.colorProgressFillDark
        } else {
            R.color.colorProgressFill
        }
        val indicatorColor = ContextCompat.getColor(context, colorId)
        titleView.setTextColor(textPrimaryColor)
        descriptionView.setTextColor(textSecondaryColor)
        indicatorView.trackColor = trackColor
        indicatorView.setIndicatorColor(indicatorColor)
    }

    fun setProgressVisibility(progressVisibility: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator and description take no space and
        // the layout collapses around the title.
        indicatorView.visibility = if (progressVisibility) View.VISIBLE else View.GONE
        descriptionView.visibility = if (progressVisibility) View.VISIBLE else View.GONE
    }
}
