/*
 * Inflates the view_file_app layout into this LinearLayout to form a file row with an icon, a
 * name, a size-or-type line and a separator. The init block looks those views up by id but sets no
 * content on them.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class AppFileView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {



    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_file_app, this, true)
        val containerFileVG = root.findViewById<ViewGroup>(R.id.containerFileVG)
        val imageView = root.findViewById<ImageView>(R.id.iconImageView)
        val nameTV = root.findViewById<TextView>(R.id.nameFileTextView)
        val sizeTV = root.findViewById<TextView>(R.id.sizeOrTypeTextView)
        val separate = root.findViewById<View>(R.id.separate)

    }
}
