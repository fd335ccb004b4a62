/*
 * Hosts a payment web page. onCreate reads a PaymentLink from the arguments, and onActivityCreated
 * then configures the top bar and the web view and POSTs the link's params as URL-encoded form
 * data to the link URL. Every navigation inside the page is rerouted to handleUrl, which hands
 * Samsung Pay launch links to an external activity and loads other URLs in the same web view.
 * PaymentScreen builds the fragment with its arguments and parcels Arg for navigation, while
 * PaymentWebChromeClient switches between the progress bar and the web view as the page loads.
 */
package app.payment3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.common.views.LollipopFixedWebView
import app.model2.PaymentLink
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import payment.acquiring.ui.FileDownloadListener as PaymentDownloadListener
import ru.selratra.sdk.uikit.view.AppTopBarView
import theme.ColorScheme
import ui.base.MainBaseFragment
import utils.ViewUtils

class PaymentFragment: MainBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold PAYMENTS, as PaymentScreen sets them, or the non-null assert
        // throws; onActivityCreated relies on this running first because paymentLink is lateinit.
        paymentLink = requireArguments().getParcelable(PAYMENTS)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_payment_pskb, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppTopBarView.configure(requireView().findViewById(R.id.appTopBarView),
            title = requireTitle.takeIf { it }?.run { getString(titleFragment) } ?: "",
            onBack = { requireActivity().onBackPressed() }
        )

        requireView().findViewById<LollipopFixedWebView>(R.id.payment_pskb_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Every URL load goes through PaymentWebViewClient, which returns true and passes the
            // URL to handleUrl.
            webViewClient = PaymentWebViewClient()
            webChromeClient = PaymentWebChromeClient(
                this@PaymentFragment,
                this
            )
            setDownloadListener(
                PaymentDownloadListener(
                    this@PaymentFragment,
                    1
                )
            )
            setOnKeyListener(PaymentKeyListener(this@PaymentFragment))
        }

        // The device flag is appended last to the form body, and Build.MANUFACTURER must equal
        // "samsung" exactly, so any other casing gets the plain android flag.
        var flags = "device=android"
        if (Build.MANUFACTURER == "samsung") {
            flags = "device=android/samsung"
        }

        var paymentData = ""
        // params must be non-null or the assert throws; each value is stringified, URL-encoded as
        // UTF-8 and followed by &, so params a=1 and b=x y give a=1&b=x+y&device=android, while
        // keys go in unencoded.
        for ((key, value) in paymentLink.params!!) {
            paymentData += "$key=${java.net.URLEncoder.encode("$value", "UTF-8")}&"
        }
        paymentData += flags

        // String.toByteArray uses UTF-8 by default, and postUrl sends these bytes as the body of a
        // POST to the link URL.
        requireView().findViewById<LollipopFixedWebView>(R.id.payment_pskb_view)
            .postUrl(paymentLink.url, paymentData.toByteArray())
    }

    override val titleRes: Int get() = titleFragment

    override fun onThemeApplied(theme: ColorScheme) {
        activity?.run {
            ViewUtils.applyStatusBarTheme(this, theme)
        }
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)

        applyThemeToBackground(
            requireView().findViewById<RelativeLayout>(R.id.containerScreenVG),
            currentTheme
        )
        val progressBar = requireView().findViewById<ProgressBar>(R.id.payment_pskb_progress_bar)
        // The progress spinner is tinted with the theme's accent color.
        progressBar?.run {
            indeterminateTintList =
                ColorStateList.valueOf(theme.accent(this.context!!))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the chrome client, which holds references to this fragment and to the web view.
        requireView().findViewById<LollipopFixedWebView>(R.id.payment_pskb_view).webChromeClient = null
    }

    /**
     * Set in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentLink: PaymentLink

    inner class PaymentWebViewClient: WebViewClient() {

        /**
         * Both overloads return true, so the web view never follows a link by itself and handleUrl
         * decides what happens.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            handleUrl(this@PaymentFragment, url)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            handleUrl(this@PaymentFragment, url)
            return true
        }
    }

    /**
     * Read once from the arguments on first access; missing arguments or a missing key give false.
     */
    private val requireTitle by lazy {
        arguments?.getBoolean(IS_REQUIRE_TITLE) ?: false
    }

    private val titleFragment = R.string.payment_title

    /**
     * Navigation screen carrying Arg; createScreen puts its payment link and title flag into the
     * fragment arguments under PAYMENTS and IS_REQUIRE_TITLE.
     */
    class PaymentScreen(private val arg: Arg): BaseParcelableScreen() {
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create {
            PaymentFragment().apply {
                arguments = bundleOf(PAYMENTS to arg.paymentLink, IS_REQUIRE_TITLE to arg.isRequireTitle)
            }
        }
        /**
         * Writes only Arg, which CREATOR reads back with Arg's Parcelize creator, so both sides
         * stay symmetric.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            arg.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentScreen> = object : Parcelable.Creator<PaymentScreen> {
                override fun createFromParcel(source: Parcel): PaymentScreen = PaymentScreen(
                    parcelableCreator<Arg>().createFromParcel(source)
                )
                override fun newArray(size: Int): Array<PaymentScreen?> = arrayOfNulls(size)
            }

        }
    }

    /**
     * Parcelize generates the parceling code for Arg, which requires PaymentLink to be parcelable
     * as well.
     */
    @Parcelize
    data class Arg(
        val paymentLink: PaymentLink,
        val isRequireTitle: Boolean
    ): BaseParcelableScreen.NoContentsParcelable()

    companion object {
        const val DEFAULT_PROGRESS = 0
        private const val PAYMENTS = "PAYMENTS"
        private const val IS_REQUIRE_TITLE = "IS_REQUIRE_TITLE"

        // Samsung Pay links are handed to the Samsung Pay app, other links load in the web view
        fun handleUrl(paymentFragment: PaymentFragment, url: String) {
            // A launch link that contains the intent-style Samsung Pay suffix matches neither
            // branch, so nothing is opened or loaded for it.
            if (url.startsWith("samsungpay://launch?") && !url.contains("#Intent;scheme=samsungpay;package=com.samsung.android.spay;end")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    paymentFragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    android.widget.Toast.makeText(paymentFragment.requireContext(), R.string.payment_samsung_pay_error, android.widget.Toast.LENGTH_SHORT).show()
                }
            }
            else
            if (!url.startsWith("samsungpay://launch?")){
                // Any other URL is loaded with a GET in the same web view, replacing the posted
                // page.
                paymentFragment.requireView().findViewById<LollipopFixedWebView>(R.id.payment_pskb_view).loadUrl(url)
            }
        }
    }
}
