package types.check

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import theme.ColorScheme

/**
 * Small helpers the screens and listeners share: list helpers, the font styleables, and themed
 * dialogs.
 */
object CollectionUtils {

    /** Attributes of a font family resource. */
    @JvmField
    val FONT_FAMILY: IntArray = androidx.core.R.styleable.FontFamily

    /** Attributes of one font of a font family resource. */
    @JvmField
    val FONT: IntArray = androidx.core.R.styleable.FontFamilyFont

    @JvmStatic
    fun <T> asList(items: Array<out T>): List<T> = items.asList()

    @JvmStatic
    fun getLastIndex(items: List<*>): Int = items.lastIndex

    /**
     * A themed dialog with only the buttons whose texts are given.
     */
    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: String?,
        message: String,
        theme: ColorScheme,
        positiveButton: String? = null,
        positiveAction: ((DialogInterface, Int) -> Unit)? = null,
        negativeButton: String? = null,
        negativeAction: ((DialogInterface, Int) -> Unit)? = null,
        cancelable: Boolean = true,
        onDismiss: (DialogInterface) -> Unit = {}
    ): AlertDialog = showThemedDialog(
        context, title, message, theme, cancelable, onDismiss,
        negativeButton, negativeAction ?: { _, _ -> }, null, null,
        positiveButton, positiveAction ?: { _, _ -> }
    )

    /**
     * A themed dialog with texts from resources, as the Java listeners call it. A button whose
     * text resource is 0 is left out; [defaults] is the mask of the compiled default-argument call.
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String?,
        messageRes: Int,
        theme: ColorScheme,
        negativeRes: Int,
        negativeAction: ((DialogInterface, Int) -> Unit)?,
        positiveRes: Int,
        positiveAction: ((DialogInterface, Int) -> Unit)?,
        defaults: Int
    ): AlertDialog = showThemedDialog(
        context, title, context.getString(messageRes), theme, true, {},
        negativeRes.takeIf { it != 0 }?.let { context.getString(it) }, negativeAction ?: { _, _ -> },
        null, null,
        positiveRes.takeIf { it != 0 }?.let { context.getString(it) }, positiveAction ?: { _, _ -> }
    )
}
