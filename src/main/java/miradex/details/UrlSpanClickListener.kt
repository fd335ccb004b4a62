/*
 * Wraps a URLSpan so that a tap calls a handler with the span's href.
 */
package miradex.details

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * Replaces a link of an HTML text: a tap hands the link's href to the screen instead of a browser.
 */
class UrlSpanClickListener(
    private val onClick: (href: String) -> Unit,
    private val span: URLSpan
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A span without a url hands over "".
        onClick(span.url.orEmpty())
    }
}
