/*
 * A read-only file row with an extension icon, a name and two description lines; applyTheme colors
 * the name with the primary text color and both descriptions with the secondary one.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

class FileView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

  @Suppress("unused")
  companion object {
    const val DEFAULT_FLAGS = 0
  }

  private val root: View =
    LayoutInflater.from(context).inflate(R.layout.view_file, this, true)

  val container: ViewGroup =
    root.findViewById(R.id.containerFileVG)

  val icon: FileIconView =
    root.findViewById(R.id.iconFI)

  val nameView: TextView =
    root.findViewById(R.id.nameTV)

  val description1View: TextView =
    root.findViewById(R.id.desc1TV)

  val description2View: TextView =
    root.findViewById(R.id.desc2TV)

  /**
   * Returns the same instance as icon.
   */
  val viewFileIcon : FileIconView
    get() = icon

  /**
   * Does not bind an extension, so call icon.bindExtension first; otherwise the icon is colored
   * for whatever extension it last held.
   */
  fun applyTheme(theme: ColorScheme) {
    icon.applyTheme(theme)

    val secondaryColor = theme.textSecondary(context)
    val primaryColor = theme.textPrimary(context)

    nameView.setTextColor(primaryColor)
    description1View.setTextColor(secondaryColor)
    description2View.setTextColor(secondaryColor)

  }

}
