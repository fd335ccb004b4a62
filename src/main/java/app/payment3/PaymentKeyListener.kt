/*
 * A key listener for the payment WebView; any other view gets false, so the key is handled as
 * usual.
 */
package app.payment3

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

/**
 * The back key steps back through the bank pages first; on the first page it is left to the
 * activity.
 */
class PaymentKeyListener(
    private val fragment: PaymentFragment
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val webView = view as? WebView ?: return false
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        // The matching key-down is consumed too while the WebView can go back and the fragment is
        // added, which keeps the activity from acting on that press.
        return keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN && webView.canGoBack() &&
            fragment.isAdded
    }
}
