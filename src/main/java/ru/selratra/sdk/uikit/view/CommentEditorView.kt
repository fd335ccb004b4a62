/*
 * Inflates the comment editor layout into itself and looks up its text view and cancel button
 * during construction.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class CommentEditorView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    init {
        // With attachToRoot true, inflate returns the root, so v is this view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.view_comment_editor, this, true)

        val textView: TextView = v.findViewById(R.id.textTV)
        val cancelButton: ImageButton = v.findViewById(R.id.cancelIB)
    }
}
