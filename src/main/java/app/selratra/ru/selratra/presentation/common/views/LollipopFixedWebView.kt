/*
 * Every constructor routes the context through fixedContext before WebView receives it, so the
 * swap applies whether the view is built in code or inflated from a layout.
 */
package app.selratra.ru.selratra.presentation.common.views

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be inflated on Android 5.0-5.1, whose WebView fails with the app's resources
 * context; there it gets a plain configuration context.
 */
open class LollipopFixedWebView : WebView {

    constructor(context: Context) : super(fixedContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(fixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(fixedContext(context), attrs, defStyleAttr)

    companion object {
        @JvmStatic
        fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
    }
}
