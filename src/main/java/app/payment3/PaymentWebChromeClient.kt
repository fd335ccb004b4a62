/*
 * Switches between the progress bar and the web view while a page loads: below 100 percent the bar
 * shows and the web view is hidden, and at 100 the reverse.
 */
package app.payment3

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.common.views.LollipopFixedWebView
import imageload.setVisible

class PaymentWebChromeClient(val fragment: PaymentFragment, val webView: LollipopFixedWebView) :
    WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress is read from the stored webView rather than from newProgress, and the safe
        // calls skip both changes once the fragment's view is gone.
        val visible = webView.progress != 100
        fragment.view?.findViewById<ProgressBar>(R.id.payment_pskb_progress_bar)?.setVisible(visible)
        fragment.view?.findViewById<LollipopFixedWebView>(R.id.payment_pskb_view)?.setVisible(!visible)
    }
}
