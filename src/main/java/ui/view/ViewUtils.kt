/*
 * Helpers that restyle, lay out and fade Android views, plus two that set the status bar. Sizes in
 * dp pass through dpToPx before they reach margins and paddings. The theme helpers choose dark
 * resources only when the given ColorScheme is a DarkColors instance, and light ones otherwise.
 * The status bar helpers set the window colour and then set or clear the light-status-bar flag.
 * Both fade helpers first compare the requested visibility with the current one. They set the
 * starting alpha, make the view visible before a fade-in, and hide it only when a fade-out ends.
 */
package ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity

import com.google.android.material.textfield.TextInputLayout

import animation.r0_2
import theme.ColorScheme
import theme.DarkColors

/**
 * Passing 0 for a side removes its drawable, and top and bottom are always cleared, so calling
 * with the defaults strips every compound drawable.
 */
fun TextView.setCompoundIcons(leftResId: Int = 0, rightResId: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(leftResId, 0, rightResId, 0)
}

fun TextView.clearCompoundIcons() {
    setCompoundIcons(0, 0)
}

/**
 * The colour resource is resolved to a colour value against the view's context first, because
 * setColorFilter takes a colour and not a resource id.
 */
fun ImageView.setTintColorRes(@ColorRes color: Int) {
    setColorFilter(ContextCompat.getColor(context, color))
}

/**
 * The OK handler is empty, so pressing it only closes the dialog through the builder's usual
 * dismissal; back or an outside tap also cancels it.
 */
fun showOkDialog(context: FragmentActivity, message: String) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton("OK") { dialog, which -> }
        .setCancelable(true)
        .show()
}

/**
 * Scales by display density and truncates toward zero; for example, 10 dp at density 2.75 gives
 * 27.5, which is returned as 27.
 */
fun dpToPx(context: Context, dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}

/**
 * Returns the registered watcher so the caller can keep it and later unregister it with
 * removeTextChangedListener.
 */
fun EditText.addTextWatcher(listener: (String) -> Unit): TextWatcherAdapter {
    val adapter = TextWatcherAdapter(listener)

    addTextChangedListener(adapter)

    return adapter
}

fun View.applyWindowInsetsController() {
    // Does nothing when the view's context is not itself an Activity, for example when it is a
    // wrapper around one.
    val activity = context as? Activity

    if (activity != null) {
        val window = activity.window
        val decorView = activity.window.decorView

        // Picks the insets controller implementation matching the running API level
        val windowInsetsController = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> r0_2.d(window)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> r0_2.c_2(window, decorView)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> r0_2.b_2(window, decorView)
            else -> r0_2.a_2(window, decorView)
        }

        windowInsetsController.a()
    }
}

/**
 * Any exception from parsing or starting the ACTION_VIEW intent, such as ActivityNotFoundException
 * when no app can open the URL, is caught and passed to ErrorReporter.
 */
fun LoginActivity.openUrl(url: String) {
    try {
        val i = Intent("android.intent.action.VIEW")
        i.data = Uri.parse(url)
        startActivity(i)
    } catch (e: Exception) {
        ErrorReporter(e)
    }
}

/**
 * Only non-null sides change. If the layout params are not MarginLayoutParams, nothing happens,
 * not even a layout request.
 */
fun View.setMarginsDp(left: Int? = null, top:Int? = null, right:Int? = null, bottom:Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        left?.let { params.leftMargin = dpToPx(context, it) }
        top?.let{ params.topMargin = dpToPx(context, it) }
        right?.let{ params.rightMargin = dpToPx(context, it) }
        bottom?.let{ params.bottomMargin = dpToPx(context, it) }

        // Changing fields on the existing params does not relayout the view by itself, so a layout
        // pass is requested.
        requestLayout()
    }
}

/**
 * Null sides keep their current pixel padding; for example, top = 8 at density 2 sets the top to
 * 16 px and leaves the other three unchanged.
 */
fun View.setPaddingsDp(left:Int? = null, top:Int? = null, right:Int? = null, bottom:Int? = null) {
    val leftPadding = left?.let{ dpToPx(context, left) } ?: paddingLeft
    val topPadding = top?.let{ dpToPx(context, top) } ?: paddingTop
    val rightPadding = right?.let{ dpToPx(context, right) } ?: paddingRight
    val bottomPadding = bottom?.let{ dpToPx(context, bottom) } ?: paddingBottom

    setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
}

/**
 * Null and empty text both give GONE, and null is stored as an empty string so old text does not
 * linger.
 */
fun TextView.setTextOrHide(text: String?){
    visibility = if(text.isNullOrEmpty()) View.GONE else View.VISIBLE
    this.text = text ?: ""
}

fun SplashScreenActivity.applySplashStatusBar() {
    // Only the night bits of uiMode are compared, so any value other than UI_MODE_NIGHT_YES,
    // including undefined, counts as day mode.
    val isNightModeOn = resources.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    window.statusBarColor = ContextCompat.getColor(this@applySplashStatusBar, R.color.colorPrimary)

    // The light status bar flag exists from API 23. Night mode clears it for light icons, and day
    // mode sets it for dark icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = if (isNightModeOn){
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

/**
 * Dark resources are used only for a DarkColors instance; every other scheme gets the light set.
 */
fun EditText.applyEditTextTheme(colorTheme: ColorScheme) {
    val isDarkTheme = (colorTheme is DarkColors)

    val hightlightColor = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorAppControlHighlightDark else R.color.colorAppControlHighlight)
    val activatedColor = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorAppControlActivatedDark else R.color.colorAppControlActivated)
    val enabledColor = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorAppControlNormalDark else R.color.colorAppControlNormal)

    // ColorStateList picks the first entry whose states match, so order matters. A focused field
    // gets the highlight colour even though it is enabled. The negative id matches disabled
    // fields, and the last entry serves enabled fields that match none of the earlier states.
    val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_active),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
    )
    val colors = intArrayOf(
            hightlightColor,
            activatedColor,
            activatedColor,
            enabledColor,
            enabledColor)

    ViewCompat.setBackgroundTintList(this, ColorStateList(states, colors))

    // textCursorDrawable exists from API 29. When no cursor drawable is set, a themed one is
    // installed; otherwise the existing one is tinted with SRC_IN, which keeps its shape and
    // replaces its colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val cursorDrawable: Drawable? = textCursorDrawable
        if (cursorDrawable == null){
            textCursorDrawable = ContextCompat.getDrawable(context,
                    if(isDarkTheme) R.drawable.background_input_cursor_dark else R.drawable.background_input_cursor)
        } else {
            cursorDrawable.setColorFilter(ContextCompat.getColor(context,
                    if(isDarkTheme) R.color.colorInputCursorDark else R.color.colorInputCursor), PorterDuff.Mode.SRC_IN)
        }
    }
}

fun SwitchCompat.applySwitchTheme(colorTheme: ColorScheme) {
    val isDarkTheme = (colorTheme is DarkColors)

    val colorOn = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorSettingsSwitchableStateOnDark else R.color.colorSettingsSwitchableStateOn)
    val colorOff = ContextCompat.getColor(context,
            if(!isDarkTheme) R.color.colorSettingsSwitchableStateOn else R.color.colorSettingsSwitchableStateOnDark)
    // Both tint lists share these states, checked first and unchecked second, so every colour
    // array passed with them must keep that order.
    val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
    )
    val tintList = ColorStateList(states, intArrayOf(colorOn, colorOff))

    val colorOnTrack = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorSettingsSwitchableStateThumbOnDark else R.color.colorSettingsSwitchableStateThumbOn)
    val colorOffTrack = ContextCompat.getColor(context,
            if(isDarkTheme) R.color.colorSettingsSwitchableStateThumbOffDark else R.color.colorSettingsSwitchableStateThumbOff)
    trackTintList = ColorStateList(states, intArrayOf(colorOnTrack, colorOffTrack))

    thumbTintList = tintList
}

/**
 * Text colour comes from a colour state list resource, so its per-state colours apply, unlike
 * applyLabelTheme, which sets one fixed colour.
 */
fun Button.applyButtonTheme(colorTheme: ColorScheme){
    val isDarkTheme = (colorTheme is DarkColors)

    val backgroundId: Int = (if(isDarkTheme) R.drawable.background_button_base_full_width_dark else R.drawable.background_button_base_full_width)
    val colorId = (if(isDarkTheme) R.color.color_button_text_dark else R.color.color_button_text)

    setBackgroundResource(backgroundId)
    setTextColor(ContextCompat.getColorStateList(context, colorId))
}

/**
 * Works like applyButtonTheme with the secondary resources, but accepts any TextView.
 */
fun TextView.applySecondaryButtonTheme(colorTheme: ColorScheme){
    val isDarkTheme = (colorTheme is DarkColors)

    val backgroundId: Int = (if(isDarkTheme) R.drawable.background_button_base_secondary_dark else R.drawable.background_button_base_secondary)
    val colorId = (if(isDarkTheme) R.color.color_button_text_secondary_dark else R.color.color_button_text_secondary)

    setBackgroundResource(backgroundId)
    setTextColor(ContextCompat.getColorStateList(context, colorId))
}

fun TextView.applyLabelTheme(colorTheme: ColorScheme){
    val isDarkTheme = (colorTheme is DarkColors)

    val backgroundId: Int = (if(isDarkTheme) R.drawable.background_button_label_second_dark else R.drawable.background_button_label_second)
    val colorId = (if(isDarkTheme) R.color.colorDesignSystemTextPrimaryDark else R.color.colorDesignSystemTextPrimary)

    setBackgroundResource(backgroundId)
    setTextColor(ContextCompat.getColor(context, colorId))
}

/**
 * Follows the same flag logic as applySplashStatusBar, but the choice comes from the given scheme
 * instead of the system night mode. DarkColors clears the light status bar flag and every other
 * scheme sets it.
 */
fun Activity.applyActivityTheme(colorTheme: ColorScheme) {
    val statusBarColor = colorTheme.statusBar(this)
    val shouldChangeLightStatusBar = (colorTheme is DarkColors)

    window.statusBarColor = statusBarColor

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = if (shouldChangeLightStatusBar) {
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

/**
 * Removes leading and trailing whitespace, so a field holding only spaces returns an empty string.
 */
fun EditText.getTrimmedText(): String {
    return text.toString().trim()
}

/**
 * Returns an empty string when no EditText is attached to the layout.
 */
fun TextInputLayout.getLayoutText(): String {
    return editText?.getTrimmedText() ?: ""
}

/**
 * Hides with INVISIBLE, so the view keeps its layout space, and any fade lasts a fixed 500 ms.
 */
fun View.fadeVisibleOrInvisible(value: Boolean, animate: Boolean) {
    val newVisibility = if(value) View.VISIBLE else View.INVISIBLE

    if(newVisibility != visibility) {
        if (animate) {
            // The starting alpha is set to the opposite end so the fade covers the full range: a
            // show starts at 0 and a hide starts at 1.
            alpha = if (value) 0f else 1f
        }

        // The view must be visible before it fades in, or the alpha change would run unseen.
        if (value) {
            visibility = View.VISIBLE
        }

        if (animate) {
            val animation = animate().alpha(if (value) 1f else 0f)

            animation.duration = 500

            // Only a fade-out gets a listener; a fade-in needs no end action because the view was
            // already made visible.
            if (!value) {
                animation.setListener(imageload.FadeOutListener(animation, this))
            }
        } else {
            // Without animation, alpha returns to 1 so a view left half-faded by an earlier fade
            // is fully opaque, and hiding happens at once.
            alpha = 1f
            if (!value) {
                visibility = View.INVISIBLE
            }
        }
    } else if (value) {
        // Takes over a running hide fade so its end cannot hide the view.
        animate().setListener(null).cancel()
        // The view stays visible, and only its alpha goes back to 1, either faded from wherever
        // the cancelled animation stopped or set at once.
        if (animate) animate().alpha(1f).setDuration(500) else alpha = 1f
    }
}

/**
 * Hides with GONE, which frees the view's layout space, and takes the fade duration from the
 * caller.
 */
fun View.fadeVisibleOrGone(value: Boolean, animate: Boolean, duration: Long) {
    val newVisibility = if(value) View.VISIBLE else View.GONE

    // When already at the target visibility, repeated calls do not restart the fade from the start.
    if(newVisibility != visibility) {
        if (animate) {
            alpha = if (value) 0f else 1f
        }

        if (value) {
            visibility = View.VISIBLE
        }

        if (animate) {
            val animator = animate().alpha(if (value) 1f else 0f)

            animator.duration = duration

            if (!value) {
                // The listener removes itself from the view's shared animator before hiding, so a
                // later fade-in on the same view cannot inherit it and be hidden when it ends.
                animator.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animator.setListener(null)
                        visibility = View.GONE
                    }
                })
            }
        } else {
            alpha = 1f
            if (!value) {
                visibility = View.GONE
            }
        }
    } else if (value) {
        // Takes over a running hide fade so its end cannot hide the view.
        animate().setListener(null).cancel()
        // Restores full opacity over the caller's duration, or at once when animation is off.
        if (animate) animate().alpha(1f).setDuration(duration) else alpha = 1f
    }
}

/**
 * By default the fade is animated over 500 ms, the same length as the fixed fade in
 * fadeVisibleOrInvisible.
 */
fun View.fadeVisibleOrGoneDefault(value: Boolean, animate: Boolean = true, duration: Long = 500L) {
    return fadeVisibleOrGone(value, animate, duration);
}
