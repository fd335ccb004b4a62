/*
 * Gives fragments a ColorScheme field and helpers that colour views from a scheme. z2 accepts only
 * ColorScheme values, stores them in theme and calls the onThemeApplied hook. resolveActivityTheme
 * instead asks a BaseThemeActivity host to reload its saved scheme and returns a light scheme for
 * other hosts. onDestroyView calls the superclass first, then clearCachedViews and then
 * clearViewCache. The colour helpers call requireContext, so they need an attached fragment.
 */
package ru.selratra.sdk.uikit.thememanager.ui

import android.view.ViewGroup
import android.widget.TextView
import k9.a_2
import k9.f_2
import theme.ColorScheme
import theme.LightColors

open class BaseThemeFragment: f_2() {
    /**
     * Reading this before z2 or a setter assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var theme: ColorScheme

    /**
     * The same theme under the name the screens use.
     */
    var currentTheme: ColorScheme
        /**
         * The JvmName renames keep these accessors from clashing with the getCurrentTheme and
         * setCurrentTheme functions declared below.
         */
        @JvmName("currentThemeValue") get() = theme
        @JvmName("currentThemeAssign") set(value) {
            theme = value
        }

    fun getCurrentTheme(): ColorScheme = theme

    fun currentTheme(): ColorScheme = theme

    val colorScheme: ColorScheme
        get() = theme

    fun getThemeManager(): ColorScheme = theme

    fun setCurrentTheme(value: ColorScheme) {
        theme = value
    }

    open fun onThemeApplied(theme: ColorScheme) {}

    /**
     * Screens that cache their views drop the cache here when their view is destroyed.
     */
    open fun clearCachedViews() {}

    open fun clearViewCache() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
        clearViewCache()
    }

    /**
     * getStartTheme also reassigns the host's theme from preferences; this fragment's own theme is
     * left unchanged.
     */
    fun resolveActivityTheme(): ColorScheme {
        val hostActivity = requireActivity()
        var activityTheme: ColorScheme = LightColors()

        if (hostActivity is BaseThemeActivity) {
            val appTheme = hostActivity.getStartTheme()
            activityTheme = if (appTheme is ColorScheme) {
                appTheme
            } else {
                hostActivity.getAppThemeBySystemOrLight()
            }
        }

        return activityTheme
    }

    /**
     * Marked final so subclasses react through onThemeApplied instead.
     */
    override final fun z2(appTheme: a_2) {
        if (appTheme !is ColorScheme) return
        theme = appTheme as ColorScheme
        onThemeApplied(theme)
    }

    /**
     * Resolves the accent and secondary text colours once, at construction, against the fragment's
     * context.
     */
    inner class ThemeColorCache(colors: ColorScheme) {
        val accentColor: Int
        val textColor: Int

        init {
            colors.primary(requireContext())
            accentColor = colors.accent(requireContext())
            colors.background(requireContext())
            colors.textPrimary(requireContext())
            textColor = colors.textSecondary(requireContext())
            colors.textAdditional(requireContext())
        }
    }

    companion object {
        @JvmStatic
        fun applyPrimaryTextColor(fragment: BaseThemeFragment, view: TextView) {
            // Reads fragment.theme, so that theme must already be assigned; only textPrimary is
            // applied to the view.
            val colors = fragment.theme
            colors.primary(fragment.requireContext())
            colors.accent(fragment.requireContext())
            colors.background(fragment.requireContext())
            val textPrimary = colors.textPrimary(fragment.requireContext())
            colors.textSecondary(fragment.requireContext())
            colors.textAdditional(fragment.requireContext())
            view.setTextColor(textPrimary)
        }

        @JvmStatic
        fun applyAccentTextColor(fragment: BaseThemeFragment, view: TextView) {
            // Resolves the accent colour against the fragment's context, not the view's.
            view.setTextColor(fragment.theme.accent(fragment.requireContext()))
        }

        @JvmStatic
        fun applySecondaryTextColor(fragment: BaseThemeFragment, view: TextView) {
            // As with primary text, only textSecondary ends up on the view.
            val colors = fragment.theme
            colors.primary(fragment.requireContext())
            colors.accent(fragment.requireContext())
            colors.background(fragment.requireContext())
            colors.textPrimary(fragment.requireContext())
            val textSecondary = colors.textSecondary(fragment.requireContext())
            colors.textAdditional(fragment.requireContext())
            view.setTextColor(textSecondary)
        }
    }

    /**
     * The two theming helpers below, called with the view as first argument.
     */
    @JvmName("applyThemeToTextViewOf")
    fun applyThemeToTextView(view: TextView, innerTheme: ColorScheme) {
        // Delegates to the TextView extension, which sets the scheme's textAdditional colour.
        view.applyThemeToTextView(innerTheme)
    }

    @JvmName("applyThemeToBackgroundOf")
    fun applyThemeToBackground(view: ViewGroup, innerTheme: ColorScheme) {
        // Delegates to the ViewGroup extension, which sets the scheme's background colour.
        view.applyThemeToBackground(innerTheme)
    }

    /**
     * The text colour comes from innerTheme's textAdditional, resolved against the fragment's
     * context.
     */
    fun TextView.applyThemeToTextView(innerTheme: ColorScheme) {
        val primary = innerTheme.primary(requireContext())
        val accent = innerTheme.accent(requireContext())
        val background = innerTheme.background(requireContext())
        val textPrimary = innerTheme.textPrimary(requireContext())
        val textSecondary = innerTheme.textSecondary(requireContext())
        val textAdditional = innerTheme.textAdditional(requireContext())
        setTextColor(textAdditional)
    }

    /**
     * Paints the group with innerTheme's background colour, resolved against the fragment's
     * context.
     */
    fun ViewGroup.applyThemeToBackground(innerTheme: ColorScheme) {
        val primary = innerTheme.primary(requireContext())
        val accent = innerTheme.accent(requireContext())
        val background = innerTheme.background(requireContext())
        val textPrimary = innerTheme.textPrimary(requireContext())
        val textSecondary = innerTheme.textSecondary(requireContext())
        val textAdditional = innerTheme.textAdditional(requireContext())
        setBackgroundColor(background)
    }
}
