/*
 * Static entry points for Java callers. Each method forwards to an extension in this package and
 * carries @JvmStatic, so Java can call it without the object instance.
 */
package extensions

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import theme.ColorScheme

/**
 * The view helpers of this package for callers that name them through ViewUtils.
 */
object ViewUtils {

    /**
     * VISIBLE for true (the default), GONE for false.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean = true) = view.applyVisibility(visible, false)

    /**
     * Sets the text; null becomes an empty text.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = view.applyText(text)

    /**
     * Returns the EditText's own text object, or "" when there is none.
     */
    @JvmStatic
    fun getText(input: EditText): CharSequence = input.text ?: ""

    @JvmStatic
    fun applyActivityTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)

    @JvmStatic
    fun applyTheme(view: TextView, scheme: ColorScheme) = view.applyTheme(scheme)
}

/**
 * The view helpers of this package for callers that name them through ViewExtensions.
 */
object ViewExtensions {

    /**
     * Unlike ViewUtils.setVisible, visible has no default here and must be passed.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.applyVisibility(visible, false)
}
