/*
 * Keeps the payment screen's spinner and web view in step with page loading. While the watched web
 * view reports progress below 100, the spinner shows and the page is hidden; at 100 it is the
 * other way round. Views are looked up through the fragment on each call, so nothing happens once
 * the fragment has no view.
 */
package payment.acquiring.ui

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.common.views.NumbersEditTextWebView
import imageload.setVisible

internal class ProgressChromeClient(
    private val fragment: PaymentOwnAcquiringFragment,
    private val webView: NumbersEditTextWebView
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Reads the stored web view's progress rather than newProgress. At 60, for example, the
        // spinner shows and the page hides.
        val requireLoading = webView.progress != 100
        fragment.view
            ?.findViewById<ProgressBar>(R.id.payment_own_acquring_progress_bar)
            ?.setVisible(requireLoading)
        fragment.view
            ?.findViewById<NumbersEditTextWebView>(R.id.payment_own_acquring_web_view)
            ?.setVisible(!requireLoading)
    }
}
