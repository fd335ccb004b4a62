package animation

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import k9.a_2
import k9.d

/**
 * Starts a theme change from a view the user touched: the view's theme activity switches to the
 * theme and fades the old look out. A view outside a theme activity changes nothing.
 */
object ThemeChangeAnimator {
    @JvmStatic
    fun animate(theme: a_2, source: View) {
        findThemeActivity(source.context)?.changeTheme(theme, source)
    }

    private fun findThemeActivity(context: Context?): d? {
        var current = context
        while (current is ContextWrapper) {
            if (current is d) return current
            current = current.baseContext
        }
        return null
    }
}
