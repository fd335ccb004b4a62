package util

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import extensions.applyActivityTheme
import extensions.applyButtonTheme
import extensions.applyStatusBarTheme
import extensions.applyText
import extensions.applyVisibility
import theme.ColorScheme

/**
 * The view helpers of this package for callers that name them through ViewUtils.
 */
object ViewUtils {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.applyVisibility(visible, false)

    /**
     * Sets the text; null becomes an empty text.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = view.applyText(text)

    @JvmStatic
    fun textOf(input: EditText): CharSequence = input.text ?: ""

    @JvmStatic
    fun applyStatusBarTheme(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarTheme(scheme)

    @JvmStatic
    fun applyActivityTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)

    /**
     * Themes the button; without a scheme it is left as it is.
     */
    @JvmStatic
    fun applyButtonTheme(button: TextView, scheme: ColorScheme?) {
        if (scheme != null) button.applyButtonTheme(scheme)
    }
}

/**
 * Compares two ints in ascending order.
 */
object IntCompare {

    @JvmStatic
    fun compare(a: Int, b: Int): Int = Integer.compare(a, b)
}
