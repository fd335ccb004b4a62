/*
 * Shows a titled message box whose colours follow a severity and a light or dark scheme.
 * showMessage maps the type code to a Severity. It then picks a text colour and a background
 * drawable for that severity and scheme, applies the colour to both title and body, and sets the
 * background last. The enum is private, so callers choose a severity only through the type code
 * string.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import extensions.setTextOrHide
import theme.ColorScheme
import theme.DarkColors

internal class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    // Severity derived from the message type code; selects the colours and background
    private enum class Severity {
        SEVERITY_INFORMATION,
        SEVERITY_WARNING,
        SEVERITY_ERROR,
        SEVERITY_SUCCESS
    }

    private val container: ViewGroup
    private val titleView: TextView
    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_message, this, true)
        container = findViewById(R.id.messageContainerVG)
        titleView = findViewById(R.id.messageTitleTextView)
        textView = findViewById(R.id.messageTextView)
    }

    fun showMessage(
        text: String,
        title: String?,
        typeCode: String,
        theme: ColorScheme
    ) {
        // Matching is exact and case-sensitive, so "Warning", "error", "info" and an empty code
        // all fall to SEVERITY_INFORMATION.
        val severity = when (typeCode) {
            "warning" -> Severity.SEVERITY_WARNING
            "danger" -> Severity.SEVERITY_ERROR
            "success" -> Severity.SEVERITY_SUCCESS
            else -> Severity.SEVERITY_INFORMATION
        }
        // Only a DarkColors instance selects the dark palette; LightColors or any other
        // ColorScheme gets the light resources. For example, "danger" with DarkColors gives
        // colorDesignSystemStatusErrorDark.
        val messageColorRes = if (theme is DarkColors) {
            when(severity) {
                Severity.SEVERITY_INFORMATION -> R.color.colorDesignSystemAccentDark
                Severity.SEVERITY_WARNING -> R.color.colorDesignSystemStatusWarningDark
                Severity.SEVERITY_ERROR -> R.color.colorDesignSystemStatusErrorDark
                Severity.SEVERITY_SUCCESS -> R.color.colorDesignSystemStatusSuccessDark
            }
        } else {
            when(severity) {
                Severity.SEVERITY_INFORMATION -> R.color.colorDesignSystemAccent
                Severity.SEVERITY_WARNING -> R.color.colorDesignSystemStatusWarning
                Severity.SEVERITY_ERROR -> R.color.colorDesignSystemStatusError
                Severity.SEVERITY_SUCCESS -> R.color.colorDesignSystemStatusSuccess
            }
        }
        // Resolved once and shared by title and body, so both carry the same severity colour.
        val messageColor = ContextCompat.getColor(context, messageColorRes)

        titleView.apply {
            // The colour is set on the next line whatever setTextOrHide does with a null title.
            setTextOrHide(title)
            setTextColor(messageColor)
        }

        textView.apply {
            this.text = text
            setTextColor(messageColor)
        }

        // Repeats the severity and scheme choice made for the colour, so background and text stay
        // matched. Information uses the blue drawables and success the green ones.
        val backgroundRes = if (theme is DarkColors) {
            when(severity) {
                Severity.SEVERITY_INFORMATION -> R.drawable.background_meters_message_blue_dark
                Severity.SEVERITY_WARNING -> R.drawable.background_meters_message_warning_dark
                Severity.SEVERITY_ERROR -> R.drawable.background_meters_message_error_dark
                Severity.SEVERITY_SUCCESS -> R.drawable.background_meters_message_green_dark
            }
        } else {
            when(severity) {
                Severity.SEVERITY_INFORMATION -> R.drawable.background_meters_message_blue
                Severity.SEVERITY_WARNING -> R.drawable.background_meters_message_warning
                Severity.SEVERITY_ERROR -> R.drawable.background_meters_message_error
                Severity.SEVERITY_SUCCESS -> R.drawable.background_meters_message_green
            }
        }
        container.setBackgroundResource(backgroundRes)
    }
}
