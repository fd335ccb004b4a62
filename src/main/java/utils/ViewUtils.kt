package utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import extensions.applyActivityTheme
import extensions.applyButtonTheme
import extensions.applySecondaryButtonTheme
import extensions.applyStatusBarTheme
import extensions.applyText
import extensions.applyVisibility
import extensions.dpToPx
import extensions.text
import extensions.updateMarginsPx
import theme.ColorScheme

/**
 * The view helpers of this package for callers that name them through ViewUtils (Kotlin and
 * Java).
 */
object ViewUtils {

    /**
     * VISIBLE for true, [hiddenVisibility] (GONE unless given) for false; [animate] fades the
     * change.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean, animate: Boolean = false, hiddenVisibility: Int = View.GONE) {
        view.applyVisibility(visible, animate, hiddenVisibility)
    }

    /**
     * Like setVisible; the fade takes [duration] ms.
     */
    @JvmStatic
    fun animateVisibility(view: View, visible: Boolean, animate: Boolean, duration: Long) {
        view.applyVisibility(visible, animate, View.GONE, duration)
    }

    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = view.applyText(text)

    /**
     * The entered text of the layout's field, or "".
     */
    @JvmStatic
    fun textOf(input: TextInputLayout): String = input.text()

    @JvmStatic
    fun applyActivityTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)

    @JvmStatic
    fun applyStatusBarTheme(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarTheme(scheme)

    @JvmStatic
    fun setStatusBarTheme(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarTheme(scheme)

    @JvmStatic
    fun applyTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)

    @JvmStatic
    fun applyButtonTheme(button: TextView, scheme: ColorScheme) = button.applyButtonTheme(scheme)

    @JvmStatic
    fun stylePrimaryButton(button: TextView, scheme: ColorScheme) = button.applyButtonTheme(scheme)

    @JvmStatic
    fun styleSecondaryButton(button: TextView, scheme: ColorScheme) = button.applySecondaryButtonTheme(scheme)

    /**
     * Paddings in dp; a null side keeps its padding.
     */
    @JvmStatic
    @JvmOverloads
    fun setPaddings(view: View, start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
        val context = view.context
        view.setPadding(
            start?.let { context.dpToPx(it) } ?: view.paddingLeft,
            top?.let { context.dpToPx(it) } ?: view.paddingTop,
            end?.let { context.dpToPx(it) } ?: view.paddingRight,
            bottom?.let { context.dpToPx(it) } ?: view.paddingBottom
        )
    }

    /**
     * Margins in dp; a null side keeps its margin.
     */
    @JvmStatic
    @JvmOverloads
    fun setMargins(view: View, start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
        val context = view.context
        view.updateMarginsPx(
            start?.let { context.dpToPx(it) },
            top?.let { context.dpToPx(it) },
            end?.let { context.dpToPx(it) },
            bottom?.let { context.dpToPx(it) }
        )
    }
}
