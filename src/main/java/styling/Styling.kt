/*
 * Theming helpers that forward to ui.view; the import alias keeps the imported function apart from
 * this file's own applyActivityTheme, and ViewUtils gives Java callers static entry points.
 */
package styling

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import theme.ColorScheme
import ui.view.applyActivityTheme as colorStatusBar
import ui.view.applyEditTextTheme

fun Activity.applyActivityTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

object ViewUtils {
    /**
     * Tints the image with a colour resource.
     */
    @JvmStatic
    fun setTint(view: ImageView, @ColorRes colorRes: Int) {
        // The colour resource is resolved against the view's own context, then applied with
        // setColorFilter's default SRC_ATOP mode.
        view.setColorFilter(ContextCompat.getColor(view.context, colorRes))
    }

    /**
     * Tints the underline, cursor and highlight of an input for [theme].
     */
    @JvmStatic
    fun applyInputTheme(input: EditText, theme: ColorScheme) {
        input.applyEditTextTheme(theme)
    }
}
