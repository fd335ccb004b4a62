/*
 * Static entry points, mostly for Java, over this package's view extensions. They cover
 * visibility, text, margins and size, theming, the keyboard, text watchers, focus and alert
 * dialogs. Nearly every method forwards its arguments, so the behaviour lives in the extensions
 * and in applyVisibility. showAlertDialog takes the negative button before the positive one, but
 * hands the positive one to the extension first. ViewVisibility adds one more forwarding
 * visibility method.
 */
package imageload

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import extensions.applyTheme
import extensions.applyVisibility
import extensions.applyWindowTheme
import theme.ColorScheme

/**
 * The view helpers of this package for callers that name them through ViewUtils (Kotlin and
 * Java).
 */
object ViewUtils {

    /**
     * VISIBLE for true, [hiddenVisibility] (GONE unless given) for false; a null view or value
     * leaves things as they are. [animate] fades the change.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean?, animate: Boolean = false, hiddenVisibility: Int = View.GONE) {
        // Otherwise hiddenVisibility chooses between GONE and, for example, INVISIBLE, which keeps
        // the space of the hidden view.
        if (visible != null) view?.applyVisibility(visible, animate, hiddenVisibility)
    }

    @JvmStatic
    fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    @JvmStatic
    fun setShown(view: View, shown: Boolean) = view.applyVisibility(shown, false)

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View = parent.inflate(layoutId)

    /**
     * Sets the text; the view is shown only for a non-empty text.
     */
    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) = view.bindText(text)

    @JvmStatic
    fun showText(view: TextView, text: CharSequence?) = view.bindText(text)

    /**
     * Sets the text; null becomes an empty text.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        // Unlike bindText, this keeps the visibility, so an empty text leaves the view shown.
        view.text = text ?: ""
    }

    /**
     * Margins in pixels; a null side keeps its margin (a null view is skipped).
     */
    @JvmStatic
    @JvmOverloads
    fun setMargins(view: View?, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        view?.setMarginsOrKeep(left, top, right, bottom)
    }

    /**
     * Width and height in pixels; a null side keeps its size.
     */
    @JvmStatic
    @JvmOverloads
    fun setSize(view: View, width: Int? = null, height: Int? = null) {
        // A view without layout params has nothing to resize, so the call returns.
        val params = view.layoutParams ?: return
        // The values go straight into the params, so MATCH_PARENT and WRAP_CONTENT work as well as
        // pixels. setSize(v, height = 0) keeps the width and collapses the height.
        width?.let { params.width = it }
        height?.let { params.height = it }
        // Setting the params back makes the view request a new layout; changing the fields alone
        // would not.
        view.layoutParams = params
    }

    /**
     * An add button gets the add-button look of the scheme, a text view or button its themed
     * colours, any other view the scheme's background.
     */
    @JvmStatic
    fun applyTheme(view: View, scheme: ColorScheme) {
        // Button and EditText extend TextView and take that branch. ImageButton extends ImageView,
        // so the first two branches never overlap.
        when (view) {
            is ImageButton -> setAddButtonTheme(view, scheme)
            is TextView -> view.applyTheme(scheme)
            else -> view.setBackgroundColor(scheme.background(view.context))
        }
    }

    @JvmStatic
    fun applyColors(button: ImageButton, scheme: ColorScheme) = setAddButtonTheme(button, scheme)

    @JvmStatic
    fun applyThemeToWindow(activity: Activity, scheme: ColorScheme) = activity.applyWindowTheme(scheme)

    @JvmStatic
    fun setColorRes(view: ImageView, @ColorRes colorRes: Int) {
        // The same single-colour filter as ImageView.setTint.
        view.setColorFilter(ContextCompat.getColor(view.context, colorRes))
    }

    /**
     * The package prefix is needed: without it, hideKeyboard here would resolve to this method and
     * call itself without end.
     */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) = imageload.hideKeyboard(context, view)

    /**
     * Calls [callback] with the whole text after each change.
     */
    @JvmStatic
    fun addTextListener(input: EditText, callback: (String) -> Unit): ValueTextWatcher = input.addTextWatcher(callback)

    /**
     * Like addTextListener and bindValueWatcher, this forwards to addTextWatcher and returns its
     * watcher.
     */
    @JvmStatic
    fun onTextChanged(input: EditText, callback: (String) -> Unit): ValueTextWatcher = input.addTextWatcher(callback)

    @JvmStatic
    fun bindValueWatcher(input: EditText, callback: (String) -> Unit): ValueTextWatcher = input.addTextWatcher(callback)

    /**
     * Runs [block] each time the field loses focus.
     */
    @JvmStatic
    fun onFocusLost(input: EditText, block: () -> Unit) {
        // A view holds one focus listener, so this replaces any earlier one, including one set by
        // another onFocusLost call.
        input.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) block() }
    }

    /**
     * A dialog with the given buttons (a null title leaves a button out); [onDismiss] runs when the
     * dialog is cancelled.
     */
    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: String?,
        message: String,
        negativeButton: String?,
        negativeAction: ((DialogInterface, Int) -> Unit)?,
        positiveButton: String?,
        positiveAction: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?
    ): AlertDialog = context.showAlertDialog(
        title, message, positiveButton, positiveAction, negativeButton, negativeAction, cancelable, onDismiss
    )
}

/**
 * Visibility changes named after the screen state they apply.
 */
object ViewVisibility {

    @JvmStatic
    fun update(view: View, visible: Boolean, animate: Boolean) = view.applyVisibility(visible, animate)
}
