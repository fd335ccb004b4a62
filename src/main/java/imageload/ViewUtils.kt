/*
 * Collects view helpers: dp and sp to pixel conversion, margin and padding setters, keyboard
 * hiding, text and phone-mask watchers, alert dialogs, theme-dependent button art and visibility
 * toggles with fades. Several converters read display metrics from BaseApp.instance, so they need
 * the application instance set up first. The fade helpers share one pattern: reset the starting
 * alpha, make the view visible before a fade-in, and hide it only from an end listener after a
 * fade-out, while a show request on a still-visible view cancels that listener and fades back to
 * full alpha.
 */
package imageload

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import mask.MaskFormatter
import mask.MaskListener
import phonemask.PhoneMasks
import maskwatcher.MaskWatcher
import maskwatcher.MaskWatcherImpl
import theme.ColorScheme
import theme.DarkColors
import compat.ColorResources

fun ImageView.tintImage(@ColorRes colorRes: Int) {
    setColorFilter(ColorResources.getColor(context, colorRes))
}

/**
 * applyDimension multiplies by the display density and toInt truncates, so 1 dp at density 2.625
 * gives 2 px, not 3.
 */
fun dpToPx(context: Context, dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}

/**
 * Uses the application's display metrics rather than those of a view or activity context.
 */
fun dpFloatToPx(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, BaseApp.instance.resources.displayMetrics).toInt()
}

fun dpIntToPx(dp: Int): Int {
    return dpToPx(BaseApp.instance, dp)
}

/**
 * Scaled by the user's font size setting as well as density, and returned unrounded.
 */
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, BaseApp.instance.resources.displayMetrics)
}

fun hideKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 requests the hide even if the keyboard was shown explicitly.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    // Passing this group as parent lets the inflated root get layout params from it; it is added
    // only when attachToRoot is true.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * Values are dp, converted per side, and null leaves that side untouched; start and end set the
 * left and right margins regardless of layout direction. With non-margin layout params the call
 * does nothing, not even a layout request.
 */
fun View.setMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        start?.let {
            params.leftMargin = dpToPx(context, it)
        }
        top?.let {
            params.topMargin = dpToPx(context, it)
        }
        end?.let {
            params.rightMargin = dpToPx(context, it)
        }
        
        bottom?.let {
            params.bottomMargin = dpToPx(context, it)
        }
        requestLayout()
    }
}

// Margins are applied as raw pixel values
fun View.setMarginsOrKeep(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        start?.let {
            // No dp conversion here; null keeps the current margin, and start and end map to left
            // and right as in setMargins.
            params.leftMargin = it
        }
        top?.let {
            params.topMargin = it
        }
        end?.let {
            params.rightMargin = it
        }
        
        bottom?.let {
            params.bottomMargin = it
        }
        requestLayout()
    }
}

fun View.setPaddingDp(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Unlike the margin setters, a null side becomes 0 rather than keeping its old padding.
    // Example: setPaddingDp(8, null, 8, null) at density 2 gives padding 16, 0, 16, 0.
    val toPx: (Int?, Int) -> Int = { it, fallback ->
        it?.let { dpIntToPx(it) } ?: fallback
    }
    val startPx = toPx(start, 0)
    val topPx = toPx(top, 0)
    val endPx = toPx(end, 0)
    val bottomPx = toPx(bottom, 0)
    setPadding(startPx, topPx, endPx, bottomPx)
}

fun View.setPaddingDpOrKeep(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    // Each side left at its null default is therefore reset to 0 padding.
    setPaddingDp(start, top, end, bottom)
}

fun TextView.setTextOrHide(text: String?) {
    // Null and empty both give GONE; the text is still replaced, with empty for null, so old text
    // does not remain.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    setText(text ?: "")
}

fun EditText.addTextWatcher(callback: (value: String) -> Unit): ValueTextWatcher {
    val valueTextWatcher = ValueTextWatcher(callback)
    addTextChangedListener(valueTextWatcher)
    // The returned watcher can be passed to removeTextChangedListener to detach it.
    return valueTextWatcher
}

fun EditText.applyPhoneMask(callback: (value: String) -> Unit) {
    inputType = InputType.TYPE_CLASS_PHONE
    // Forces a phone keyboard and attaches a watcher that formats input with the default phone
    // mask.
    val maskWatcher: MaskWatcher = MaskWatcherImpl(MaskFormatter(PhoneMasks.defaultPhoneMask))
    maskWatcher.listener = object : MaskListener {
        override fun onCleared() {
           // empty
        }
        
        override fun onValueChanged(masked: String?) {
            // Strip the mask characters, leaving only the digits
            val formattedNumber = masked?.run {
                // Example: "+7 (912) 345-67-89" becomes "9123456789"; a null masked value skips
                // the callback.
                replace("+7 ", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace(" ", "")
                    .replace("-", "")
            }
                
            if (formattedNumber != null) {
                callback.invoke(formattedNumber)
            }
        }
    }
    
    
    maskWatcher.attachTo(this)
}

fun Context.showAlertDialog(title: String?,
                            message: String,
                            positiveButton: String?,
                            positiveAction: ((dialog: DialogInterface, which: Int) -> Unit)?,
                            negativeButton: String?,
                            negativeAction: ((dialog: DialogInterface, which: Int) -> Unit)?,
                            cancelable: Boolean,
                            onCancel: ((dialog: DialogInterface) -> Unit)?) : AlertDialog {
    // A null title or button label leaves that part out; a button whose action is null still shows
    // and only dismisses the dialog.
    val dialogBuilder = AlertDialog.Builder(this).apply {
        setMessage(message)
        title?.let { setTitle(title) }
        positiveButton?.let {
            setPositiveButton(it,if (positiveAction == null) null else DialogInterface.OnClickListener { p1,p2 -> positiveAction.invoke(p1, p2)})
        }
        negativeButton?.let {
            setNegativeButton(it,if (negativeAction == null) null else DialogInterface.OnClickListener { p1, p2 -> negativeAction.invoke(p1, p2)})
        }
        setCancelable(cancelable)
    }
    
    val dialog: AlertDialog = dialogBuilder.create()
    // onCancel runs only on cancellation, such as back press when cancelable, and not on button
    // clicks.
    dialog.setOnCancelListener(if (onCancel == null) null else DialogInterface.OnCancelListener { onCancel.invoke(it) })
    dialog.show()
    return dialog
}

fun showSimpleAlert(context: Context,
                    message: String,
                    buttonTitle: String,
                    onButtonTitle: ((dialog: DialogInterface, which: Int) -> Unit)?,
                    onCancel: ((dialog: DialogInterface) -> Unit)?) {
    // The single button sits in the negative slot, with no title and cancelable false, so back
    // press and outside touches do not close it.
    context.showAlertDialog(null, message, null, null, buttonTitle, onButtonTitle, false, onCancel)
}

fun setAddButtonTheme(addBtn: ImageButton, themeCurrent: ColorScheme) {
    // Dark assets are chosen for DarkColors or any subtype of it; every other scheme gets the
    // light pair.
    val isDark = themeCurrent is DarkColors
    addBtn.setBackgroundResource(if (isDark) R.drawable.background_add_button_dark else R.drawable.background_add_button)
    addBtn.setImageResource(if (isDark) R.drawable.ic_plus_24_dark else R.drawable.ic_plus_24)
}

fun View.setVisibleOrGone(visibleOrGone: Boolean) {
    // GONE frees the view's layout space, while the INVISIBLE used below keeps it.
    visibility = visibleOrGone.let { if (it) View.VISIBLE else View.GONE }
}

fun View.setVisibleOrInvisible(visibleOrInvisible: Boolean) {
    visibility = visibleOrInvisible.let { if (it) View.VISIBLE else View.INVISIBLE }
}

fun View.fadeVisibility(
    visibility: Boolean,
    withAnimation: Boolean = true,
    duration: Long = 500,
) {
    // Hides with INVISIBLE, so the view keeps its layout space during and after a fade-out.
    val newVisibility = if (visibility) View.VISIBLE else View.INVISIBLE
    // When already at the target visibility, repeated calls do not restart the fade from the start.
    if (newVisibility != this.visibility) {
        if (withAnimation) {
            // Resetting alpha makes a fade-in start from transparent and a fade-out from opaque,
            // whatever alpha an earlier fade left.
            alpha = if (visibility) 0f else 1f
        }

        // A hide leaves the view visible here so the fade-out can be drawn; the listener hides it
        // at the end.
        if (visibility) this.visibility = newVisibility

        if (withAnimation) {
            // Example hide: a VISIBLE view called with false gets alpha 1, fades to 0 over 500 ms,
            // then FadeOutListener sets INVISIBLE.
            animate()
                .alpha(if (visibility) 1f else 0f)
                .setDuration(duration)
                .apply {
                    if (!visibility) {
                        setListener(
                            FadeOutListener(
                                animator = this,
                                target = this@fadeVisibility,
                            )
                        )
                    }
                }
        } else {
            // Alpha returns to 1 in both directions, so a later show without a fade is not left
            // transparent.
            this.alpha = 1f
            if (!visibility) {
                this@fadeVisibility.visibility = View.INVISIBLE
            }
        }
    } else if (visibility) {
        // Takes over a running hide fade so its end cannot hide the view.
        animate().setListener(null).cancel()
        // Example: a hide fade stopped at alpha 0.5 finds the view still VISIBLE, is cancelled,
        // and fades from 0.5 back to 1. A hide request on an already-invisible view does nothing.
        if (withAnimation) animate().alpha(1f).setDuration(duration) else this.alpha = 1f
    }
}

fun View.fadeVisibilityAnimated(
    visibility: Boolean,
    withAnimation: Boolean,
    duration: Long,
) {
    // Same flow as fadeVisibility, except that a hidden view ends GONE and the end listener is
    // written inline.
    val newVisibility = visibility.let { if (it) View.VISIBLE else View.GONE }
    if (newVisibility != this.visibility) {
        if (withAnimation) {
            alpha = if (visibility) 0f else 1f
        }

        if (visibility) this.visibility = newVisibility

        if (withAnimation) {
            lateinit var animator: ViewPropertyAnimator
            // The listener reads animator only when the fade ends, by which time it has been
            // assigned.
            animator = animate()
                .alpha(if (visibility) 1f else 0f)
                .setDuration(duration)
            if (!visibility) animator.setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // View.animate() returns the same animator for each call on a view, so the
                        // listener is cleared before it could hide the view after a later,
                        // unrelated animation.
                        animator.setListener(null)
                        this@fadeVisibilityAnimated.visibility = View.GONE
                    }
                }
            )
        } else {
            this.alpha = 1f
            if (!visibility) {
                this@fadeVisibilityAnimated.visibility = View.GONE
            }
        }
    } else if (visibility) {
        // Takes over a running hide fade so its end cannot hide the view.
        animate().setListener(null).cancel()
        // With animation off, alpha jumps straight to 1 after the takeover.
        if (withAnimation) animate().alpha(1f).setDuration(duration) else this.alpha = 1f
    }
}

fun View.fadeVisibilityDefault(
    visibility: Boolean,
    withAnimation: Boolean = true,
    duration: Long = 500,
) {
    // Supplies defaults of animated and 500 ms, so hides made through this wrapper also end in
    // GONE.
    fadeVisibilityAnimated(visibility, withAnimation, duration)
}
