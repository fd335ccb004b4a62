/*
 * An error panel whose showDisconnected fills in the no-connection icon, message and retry action.
 * applyTheme stores the theme and colors the background, icon and texts. The action color is
 * derived from the stored theme, so applyTheme should run before showDisconnected to get the dark
 * variant.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import app.selratra.ru.selratra.kvs.R
import compat.ColorResources
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class GlobalErrorView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr, 0) {

  @Suppress("unused")
  companion object {
      const val DEFAULT_FLAGS = 0
  }

  /**
   * Stays light until applyTheme replaces it.
   */
  var theme: ColorScheme = LightColors()

  init {
    LayoutInflater.from(context).inflate(R.layout.view_global_error, this, true)
  }

  val container: ViewGroup = findViewById(R.id.containerErrorVG)

  val iconView: ImageView = findViewById(R.id.iconIV)

  val descriptionView: TextView = findViewById(R.id.descriptionTV)

  val actionView: TextView = findViewById(R.id.actionTV)

  fun showDisconnected(actionListener: (() -> Unit)?) {
    iconView.setImageResource(R.drawable.ic_internet_disconnecting)
    descriptionView.text = context.getString(R.string.error_internet_disconnecting)
    actionView.text = context.getString(R.string.action_repeat)
    // With a null listener, a click does nothing.
    actionView.setOnClickListener { actionListener?.invoke() }
    actionView.setTextColor(ColorResources.getColor(context, colorAction))
  }

  /**
   * Recomputed on every read from the current theme field.
   */
  @get:ColorRes
  private val colorAction: Int
          get() = if(theme is DarkColors) R.color.globalErrorColorTextActionDark else R.color.globalErrorColorTextAction

    fun applyTheme(theme: ColorScheme) {
    // Stored first so that colorAction, read below, reflects the new theme.
    this.theme = theme
    val icon = theme.iconDefault(context)
    val bg = theme.background(context)
    val text = theme.textSecondary(context)
    container.setBackgroundColor(bg)
    iconView.setColorFilter(icon)
    descriptionView.setTextColor(text)
    actionView.setTextColor(ColorResources.getColor(context, colorAction))
  }
}
