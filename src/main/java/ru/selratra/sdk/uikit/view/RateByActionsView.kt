/*
 * Inflates a row with an icon, a title, a description, an action text and a button, and exposes
 * each child as a public field. The view has no binding logic, so callers fill these views
 * themselves; ActionValue is the data shape for one row.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class RateByActionsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    
    data class ActionValue(
        val title: String?,
        val description: String,
        val iconResId: Int,
        val action: String,
        val secondAction: String,
        val colorResId: Int?,
        val id: String?,
    ) {
        /**
         * Prints the class as "Value(...)" rather than "ActionValue(...)", listing every property
         * in declaration order.
         */
        override fun toString(): String =
            "Value(title=$title, description=$description, iconResId=$iconResId, action=$action, " +
                "secondAction=$secondAction, colorResId=$colorResId, id=$id)"
    }

    val container: ViewGroup
    val iconView: ImageView
    val titleView: TextView
    val descriptionView: TextView
    val actionView: TextView
    val actionButton: Button

    init {
        // Attaching to this makes the inflated children part of this view, so the lookups below
        // search its own hierarchy.
        LayoutInflater.from(context).inflate(R.layout.view_rate_by_actions, this, true)
        container = findViewById(R.id.containerRateVG)
        iconView = findViewById(R.id.iconIV)
        titleView = findViewById(R.id.titleTV)
        descriptionView = findViewById(R.id.descriptionTV)
        actionView = findViewById(R.id.actionTV)
        actionButton = findViewById(R.id.actionButton)
    }
}
