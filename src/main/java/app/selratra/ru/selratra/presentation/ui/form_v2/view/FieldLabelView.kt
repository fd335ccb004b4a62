/*
 * Compound label for a form field. It inflates view_field_label into this LinearLayout, then
 * caches the order, label, image and files child views as public fields that callers fill
 * directly.
 */
package app.selratra.ru.selratra.presentation.ui.form_v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.GroupFilesView

class FieldLabelView(
        context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet, 0) {

    val orderView: TextView

    val labelView: TextView

    val imageView: ImageView

    val filesView: GroupFilesView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_field_label, this)

        orderView = findViewById(R.id.orderTV)

        labelView = findViewById(R.id.labelTV)

        imageView = findViewById(R.id.imageIV)

        filesView = findViewById(R.id.filesFV)
    }

    /**
     * Unlike the other children, this view is not cached, so findViewById runs on every call.
     */
    fun findCardImageView(): View = findViewById(R.id.cardImageCV)

}
