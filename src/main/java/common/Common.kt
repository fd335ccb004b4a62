/*
 * Shared UI glue used by screens and presenters. ColoredText and the no-op callbacks feed the
 * dialog builders. ViewUtils and the View extensions forward to the extensions package for status
 * bar and visibility, and tint switches from a ColorScheme. The only shared state read here is the
 * global flashlight behind JsonUtils.
 */
package common

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import app.flashlight.Flashlight
import extensions.applyStatusBarTheme
import extensions.applyVisibility
import theme.ColorScheme

/**
 * A dialog text with its colour.
 */
data class ColoredText(val text: CharSequence, val color: Int)

/**
 * Dialog callback that leaves the dialog to close by itself.
 */
object ConfirmNoOp : (DialogInterface) -> Unit {
    /**
     * Does nothing, so an empty lambda isn't needed at each call site.
     */
    override fun invoke(dialog: DialogInterface) = Unit
}

/**
 * Button callback that leaves the dialog to close by itself.
 */
object CancelNoOp : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = Unit
}

/**
 * Button callback that leaves the dialog to close by itself.
 */
object DismissNoOp : (DialogInterface, Int) -> Unit {
    /**
     * Same shape as CancelNoOp, so either fits any button slot of the dialog helpers.
     */
    override fun invoke(dialog: DialogInterface, which: Int) = Unit
}

/**
 * What the technical support dialog shows about the device, the app and the user's account.
 */
data class SupportInfo(
    val sdkVersion: Int,
    val deviceModel: String,
    val account: String,
    val appVersion: String,
    val organizationName: String,
    val email: String
)

/**
 * The queue of a presenter's background tasks.
 */
object TaskQueue {

    /**
     * Drops every task still waiting in the queue.
     */
    @JvmStatic
    fun cancel(tasks: Handler) {
        // A null token removes every pending callback and message on this handler, including work
        // posted by others on the same handler.
        tasks.removeCallbacksAndMessages(null)
    }
}

/**
 * App-wide values read where no object graph reaches.
 */
object JsonUtils {

    /**
     * The torch of the main screen, or null while none is set.
     */
    val flashlight: Flashlight?
        get() = globals.flashlight
}

/**
 * Theming helpers exposed as statics for Java callers; each call is given the scheme explicitly.
 */
object ViewUtils {

    /**
     * Forwards to the extensions package's status-bar theming.
     */
    @JvmStatic
    fun applyStatusBarColor(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarTheme(scheme)

    /**
     * The switch in the scheme's primary colour when on, the stroke colour when off.
     */
    @JvmStatic
    fun applyTheme(view: CompoundButton, scheme: ColorScheme) {
        val context = view.context
        // Order matters: the checked state is matched first and the empty set matches every other
        // state. Swapped, every state would take the second colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        // Example: checked gives a primary thumb and track; unchecked gives a background thumb and
        // a stroke track.
        val thumb = ColorStateList(states, intArrayOf(scheme.primary(context), scheme.background(context)))
        val track = ColorStateList(states, intArrayOf(scheme.primary(context), scheme.stroke(context)))
        // Only SwitchCompat has a thumb and track. Any other CompoundButton, such as a checkbox,
        // gets its button tinted with the thumb list.
        if (view is SwitchCompat) {
            view.thumbTintList = thumb
            view.trackTintList = track
        } else {
            CompoundButtonCompat.setButtonTintList(view, thumb)
        }
        // The text colour is the same whether checked or not.
        view.setTextColor(scheme.textPrimary(context))
    }
}

/**
 * VISIBLE for true, [hiddenVisibility] for false; [animate] fades the change.
 */
fun View?.setVisibilityAnimated(visible: Boolean, animate: Boolean, hiddenVisibility: Int = View.GONE) {
    // A null view is ignored. The hidden state defaults to GONE, which frees the view's space.
    this?.applyVisibility(visible, animate, hiddenVisibility)
}

fun View?.setVisibleAnimated(visible: Boolean, animate: Boolean) {
    // Leaves the hidden state to applyVisibility's own default.
    this?.applyVisibility(visible, animate)
}

fun ImageView.tintIcon(@ColorRes colorRes: Int) {
    // Replaces any tint with one colour for every state, resolved against the view's own context.
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}
