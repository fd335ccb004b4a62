/*
 * Inflates the avatar layout into itself and exposes its container, initials text and icon for
 * callers to fill.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class AvatarView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    /**
     * Must stay before the property lookups below, which Kotlin runs in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true)
    }

    val container: ViewGroup = findViewById(R.id.containerAvatarVG)
    val initials: TextView = findViewById(R.id.initialsTV)
    val icon: ImageView = findViewById(R.id.iconIV)
}
