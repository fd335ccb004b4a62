/*
 * Applies a ColorScheme to the system bars and common views. Colours are read from the scheme
 * through a Context on every call, and the scheme's class decides between light and dark bar
 * icons, with only DarkColors counting as dark. Many names here are aliases that end in
 * applyStatusBarTheme, applyButtonTheme, applyEditTextTheme or setTintColor.
 */
package extensions

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import theme.ColorScheme
import theme.DarkColors

/**
 * Status bar in the scheme's colour, with dark icons for every scheme but DarkColors.
 */
fun Activity.applyStatusBarTheme(scheme: ColorScheme) {
    window.statusBarColor = scheme.statusBar(this)
    // Light status bar icons exist from API 23; below that, only the colour changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val decor = window.decorView
        decor.systemUiVisibility = if (scheme is DarkColors) {
            // Only the light-icon bit is changed, so other system UI flags already set on the
            // decor view are kept.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

fun Activity.applyStatusBar(scheme: ColorScheme) = applyStatusBarTheme(scheme)

fun Activity.applyActivityTheme(scheme: ColorScheme) = applyStatusBarTheme(scheme)

fun Activity.applyTheme(scheme: ColorScheme) = applyStatusBarTheme(scheme)

@JvmName("applyThemeOf")
fun applyTheme(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarTheme(scheme)

/**
 * Status bar as in [applyStatusBarTheme]; the window behind the screens takes the background
 * colour.
 */
fun Activity.applyWindowTheme(scheme: ColorScheme) {
    applyStatusBarTheme(scheme)
    // Painting the decor view fills any area the content does not cover with the scheme's
    // background.
    window.decorView.setBackgroundColor(scheme.background(this))
}

/**
 * Navigation bar in the scheme's background colour; from API 26 its icons are dark for every
 * scheme but DarkColors.
 */
fun Activity.setNavigationBarColorCompat(scheme: ColorScheme) {
    window.navigationBarColor = scheme.background(this)
    // Light navigation bar icons exist from API 26; below that, only the colour changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decor = window.decorView
        decor.systemUiVisibility = if (scheme is DarkColors) {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}

/**
 * Order matters because ColorStateList uses the first matching entry, so the disabled state must
 * come before the empty set, which matches every state.
 */
private val ENABLED_STATES = arrayOf(
    intArrayOf(-android.R.attr.state_enabled),
    intArrayOf()
)

/**
 * Filled button: primary background, text in the background colour; disabled in the stroke
 * colour.
 */
fun TextView.applyButtonTheme(scheme: ColorScheme) {
    // In each colour array, index 0 is the disabled colour and index 1 the enabled one; for
    // example, a disabled button gets a stroke background with textSecondary text.
    val background = ColorStateList(ENABLED_STATES, intArrayOf(scheme.stroke(context), scheme.primary(context)))
    val text = ColorStateList(ENABLED_STATES, intArrayOf(scheme.textSecondary(context), scheme.background(context)))
    // The tint recolours the view's existing background drawable and keeps its shape.
    ViewCompat.setBackgroundTintList(this, background)
    setTextColor(text)
}

fun TextView.applyPrimaryButtonTheme(scheme: ColorScheme) = applyButtonTheme(scheme)

fun TextView.applyColorScheme(scheme: ColorScheme) = applyButtonTheme(scheme)

fun applyThemeToButton(button: Button, scheme: ColorScheme) = button.applyButtonTheme(scheme)

/**
 * Outlined look: card background, primary text; disabled text in the secondary colour.
 */
fun TextView.applySecondaryButtonTheme(scheme: ColorScheme) {
    // Both entries are the same card colour, so only the text colour changes when the button is
    // disabled.
    val background = ColorStateList(ENABLED_STATES, intArrayOf(scheme.backgroundCardAdditional(context), scheme.backgroundCardAdditional(context)))
    val text = ColorStateList(ENABLED_STATES, intArrayOf(scheme.textSecondary(context), scheme.primary(context)))
    ViewCompat.setBackgroundTintList(this, background)
    setTextColor(text)
}

/**
 * A button gets the filled button look; any other text view the primary text colour.
 */
fun TextView.applyTheme(scheme: ColorScheme) {
    // Button extends TextView, so this type check is what sends buttons to the filled look.
    if (this is Button) applyButtonTheme(scheme) else applyTextViewTheme(scheme)
}

fun TextView.applyTextViewTheme(scheme: ColorScheme) {
    setTextColor(scheme.textPrimary(context))
}

/**
 * Text and hint in the scheme's colours; the underline is primary while focused, stroke otherwise.
 */
fun EditText.applyEditTextTheme(scheme: ColorScheme) {
    setTextColor(scheme.textPrimary(context))
    setHintTextColor(scheme.textPlaceholder(context))
    val states = arrayOf(
        intArrayOf(android.R.attr.state_focused),
        intArrayOf()
    )
    // The focused entry comes first for the same first-match reason as ENABLED_STATES; without
    // focus, the underline falls back to the stroke colour.
    ViewCompat.setBackgroundTintList(this, ColorStateList(states, intArrayOf(scheme.primary(context), scheme.stroke(context))))
}

fun EditText.applyInputTheme(scheme: ColorScheme) = applyEditTextTheme(scheme)

fun ImageView.setTintColor(@ColorRes colorRes: Int) {
    // The resource id is resolved to a colour int through the view's context, then applied as a
    // colour filter over the image.
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

fun ImageView.setTintColorRes(@ColorRes colorRes: Int) = setTintColor(colorRes)

fun ImageView.setTintRes(@ColorRes colorRes: Int) = setTintColor(colorRes)
