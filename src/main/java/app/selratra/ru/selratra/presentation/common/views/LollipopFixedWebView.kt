package app.selratra.ru.selratra.presentation.common.views

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that can be inflated on Android 5.0 and 5.1, where a WebView built with the activity's
 * context (carrying the appcompat resources) fails to inflate; there it gets a plain configuration
 * context instead.
 */
open class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(fixedContext(context), attrs, defStyleAttr) {

    companion object {
        private fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in 21..22) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
    }
}
