/*
 * Inflates a fixed layout into itself and exposes its container, message and action text views so
 * callers fill and wire them directly; the view sets no text, colors or listeners of its own.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class InfoActionView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        private const val DEFAULT_STYLE = 0
    }

    val container: ViewGroup
    val message: TextView
    val action: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_info_action, this, true)
        container = findViewById(R.id.containerInfoVG)
        message = findViewById(R.id.messageTV)
        action = findViewById(R.id.actionTV)
    }

}
