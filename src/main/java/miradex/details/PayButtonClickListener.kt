/*
 * Turns the loaded receipt's payment link into a page to open, through the fragment's
 * openPaymentUrl.
 */
package miradex.details

import android.text.TextUtils
import android.view.View
import app.receipt.details.Link

/**
 * Pay button of a paid-services receipt. A POST link (method 2) is opened as a page that posts
 * its form_data to the link url at once; any other link opens its url with form_data as query
 * parameters.
 */
class PayButtonClickListener(
    private val fragment: MiraDexDetailsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A tap does nothing while no receipt is loaded, or when the receipt has no link.
        val link = (fragment.presenter as MiraDexDetailsPresenterImpl<*>).details?.link ?: return
        if (link.url.isEmpty() || link.isDisabled) return
        if (link.isPostMethod) {
            fragment.openPaymentUrl(link.url, postFormHtml(link), link.title)
        } else {
            fragment.openPaymentUrl(urlWithQuery(link), "", link.title)
        }
    }

    companion object {

        /**
         * Keys, values and the url are HTML-escaped, so & becomes &amp;. A missing form_data
         * yields an empty form that still submits on load.
         */
        fun postFormHtml(link: Link): String {
            val fields = link.formData.orEmpty().joinToString("") {
                "<input type=\"hidden\" name=\"${TextUtils.htmlEncode(it.key)}\" value=\"${TextUtils.htmlEncode(it.value)}\"/>"
            }
            return "<html><body onload=\"document.forms[0].submit()\">" +
                "<form method=\"post\" action=\"${TextUtils.htmlEncode(link.url)}\">$fields</form>" +
                "</body></html>"
        }

        fun urlWithQuery(link: Link): String {
            val formData = link.formData.orEmpty()
            // Without form_data the url is returned unchanged.
            if (formData.isEmpty()) return link.url
            val query = formData.joinToString("&") {
                android.net.Uri.encode(it.key) + "=" + android.net.Uri.encode(it.value)
            }
            // Example: url "pay?id=1" with key a and value "x y" gives "pay?id=1&a=x%20y"; a url
            // without "?" gets "?" as the joiner.
            return link.url + (if (link.url.contains("?")) "&" else "?") + query
        }
    }
}
