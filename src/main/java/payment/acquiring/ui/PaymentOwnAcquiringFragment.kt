/*
 * Shows a payment page in a web view, either rendering supplied HTML or loading a URL, and leaves
 * the screen when navigation reaches a callback address. The screen object packs its Arg into the
 * fragment bundle under "arg", and the fragment reads it back lazily. Once the activity exists,
 * the top bar, web view settings and clients are set up before any content loads. A chrome client
 * then switches between the progress bar and the page as loading goes on.
 */
package payment.acquiring.ui

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.common.views.NumbersEditTextWebView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import kotlinx.parcelize.Parcelize
import ru.selratra.sdk.uikit.view.AppTopBarView
import theme.ColorScheme
import theming.applyActivityTheme
import ui.base.MainBaseFragment

class PaymentOwnAcquiringFragment : MainBaseFragment() {

    /**
     * Navigation entry point. The fragment it creates gets arg in its arguments bundle under the
     * same "arg" key that argument reads back.
     */
    @Parcelize
    class PaymentOwnAcquiringScreen(
        val arg: Arg
    ) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create {
            PaymentOwnAcquiringFragment().also { fragment ->
                fragment.arguments = Bundle().apply { putParcelable("arg", arg) }
            }
        }
    }

    /**
     * A non-empty html is rendered instead of fetching url. A null callbackUrl turns off the
     * automatic exit. isRequireTitle decides whether the top bar shows the payment title.
     */
    @Parcelize
    data class Arg(
        val url: String,
        val html: String?,
        val callbackUrl: String?,
        val isRequireTitle: Boolean
    ) : BaseParcelableScreen.NoContentsParcelable()

    override val titleRes: Int
        get() = R.string.payment_title

    /**
     * Resolved on first access and then cached, so the arguments must already hold an Arg under
     * "arg" when arg is first read.
     */
    private val argument = lazy {
        arguments?.getParcelable<Parcelable>("arg") as? Arg as Arg
    }

    val arg: Arg get() = argument.value

    /**
     * Applies the scheme to the activity, the top bar, the root container background and the
     * progress spinner tint. The spinner lookup tolerates null, so a missing spinner is simply
     * skipped.
     */
    override fun onThemeApplied(colorScheme: ColorScheme) {
        activity?.applyActivityTheme(colorScheme)
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(colorScheme)
        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), currentTheme)
        val progress = view?.findViewById<ProgressBar>(R.id.payment_own_acquring_progress_bar)
        progress?.let {
            it.indeterminateTintList = ColorStateList.valueOf(colorScheme.accent(it.context))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passes an empty title when isRequireTitle is false and hands back navigation to the
        // activity.
        AppTopBarView.configure(requireView().findViewById(R.id.appTopBarView),
            title = if (arg.isRequireTitle) getString(titleRes) else "",
            onBack = {
                requireActivity().onBackPressed()
            }
        )

        val webView = requireView().findViewById<NumbersEditTextWebView>(R.id.payment_own_acquring_web_view)
        // JavaScript and DOM storage are turned on before any load, so pages that need scripts or
        // web storage can run from their first request.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PaymentWebViewClient()
        // The chrome client keeps a reference to this fragment to find its views; onDestroyView
        // detaches it again.
        webView.webChromeClient = ProgressChromeClient(this, webView)
        webView.setDownloadListener(FileDownloadListener(this, 0))
        // Non-empty html is rendered with url as the base URL, so relative links and resources
        // resolve against it. The ?: fallback only satisfies nullability, since this branch
        // already rules out null. Otherwise url is loaded directly.
        if (!arg.html.isNullOrEmpty()) {
            requireView().findViewById<WebView>(R.id.payment_own_acquring_web_view)
                .loadDataWithBaseURL(arg.url, arg.html ?: "", "text/html", null, null)
        } else {
            requireView().findViewById<NumbersEditTextWebView>(R.id.payment_own_acquring_web_view)
                .loadUrl(arg.url)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_payment_own_acquring, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the chrome client stops progress callbacks from reaching this fragment after
        // its view is torn down.
        requireView().findViewById<NumbersEditTextWebView>(R.id.payment_own_acquring_web_view).webChromeClient = null
    }

    /**
     * Only onPageStarted adds behaviour; the error overrides just pass through to the default
     * handling.
     */
    private inner class PaymentWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (url != null) {
                fun backPressAction() {
                    activity?.onBackPressed()
                }
                val callbackUrl = arg.callbackUrl
                // Matched by substring: with callbackUrl "/success", a page start at any URL
                // containing "/success", with or without a query string, triggers back navigation.
                // If the fragment is no longer attached to an activity, nothing happens.
                if (callbackUrl != null && url.contains(callbackUrl)) backPressAction()
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
