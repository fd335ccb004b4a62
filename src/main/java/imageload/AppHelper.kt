/*
 * Static helpers for Java and Kotlin callers. Most forward to this app's extensions (formatSum,
 * applyVisibility) or to AccountPrefs, and several names are aliases of one another.
 */
package imageload

import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.meters.AccountPrefs
import app.model.Brand
import app.selratra.ru.selratra.presentation.app.BaseApp
import extensions.applyVisibility
import theme.ColorScheme
import theme.DarkColors
import java.util.Locale

/**
 * App-wide helpers: the app source sent to the server, logging, money, file types, session
 * clearing and themed HTML.
 */
object AppHelper {

    /**
     * Extensions are compared after trimming, dropping one leading dot and lowercasing: " .JPG "
     * matches, "..png" does not.
     */
    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")

    /**
     * The brand of this build in lower case ("kvs"), sent as the App-Source header and compared
     * with the app_source of pushes.
     */
    @JvmStatic
    fun getAppSource(): String = Brand.BrandDetector().detect().name.lowercase(Locale.ROOT)

    @JvmStatic
    fun appSource(): String = getAppSource()

    @JvmStatic
    fun log(message: String, tag: String) {
        Log.d(tag, message)
    }

    /**
     * Money with two decimals, spaces between thousands and a decimal comma, e.g. "1 500,00".
     */
    @JvmStatic
    fun toMoney(value: Number): String = extensions.formatSum(value.toDouble())

    /**
     * The Number is widened to Double first, so a Long 1500 gives "1 500,00".
     */
    @JvmStatic
    fun formatSum(sum: Number): String = extensions.formatSum(sum.toDouble())

    /**
     * True for the extension of an image file, with or without its dot, in any case.
     */
    @JvmStatic
    fun isImageByExtension(extension: String?): Boolean =
        extension != null && extension.trim().removePrefix(".").lowercase(Locale.ROOT) in IMAGE_EXTENSIONS

    @JvmStatic
    fun isImage(extension: String?): Boolean = isImageByExtension(extension)

    /**
     * Removes the stored session (the "prefs" file with session id, account and organization).
     */
    @JvmStatic
    fun clearSession() {
        // A new AccountPrefs over the application instance is created on every call.
        AccountPrefs(BaseApp.instance).clear2()
    }

    @JvmStatic
    fun clearUserData() {
        clearSession()
    }

    @JvmStatic
    fun reset() {
        clearSession()
    }

    /**
     * VISIBLE for true, GONE for false; null leaves the view as it is.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        // Never animates, and hiding uses GONE.
        if (visible != null) view.applyVisibility(visible, false)
    }

    /**
     * Adds the theme ("dark" or "light") as a query parameter, so a page can match the app.
     */
    @JvmStatic
    fun resolveUrl(url: String, scheme: ColorScheme): String =
        Uri.parse(url).buildUpon()
            .appendQueryParameter("theme", if (scheme is DarkColors) "dark" else "light")
            .build()
            .toString()

    /**
     * Shows the HTML in the scheme's text and background colours.
     */
    @JvmStatic
    fun loadHtml(webView: WebView, html: String, scheme: ColorScheme) {
        val context = webView.context
        val background = scheme.background(context)
        val text = scheme.textPrimary(context)
        val link = scheme.primary(context)
        webView.setBackgroundColor(background)
        // Text, background and link colours are written as CSS hex, and images are scaled down to
        // fit the page width.
        val page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{margin:0;color:${cssColor(text)};background-color:${cssColor(background)};}" +
            "a{color:${cssColor(link)};}img{max-width:100%;height:auto;}</style></head>" +
            "<body>$html</body></html>"
        // A null base URL loads the page as about:blank, so relative links and images in the HTML
        // have no base to resolve against.
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null)
    }

    @JvmStatic
    fun fillWebView(webView: WebView, html: String, scheme: ColorScheme) = loadHtml(webView, html, scheme)

    /**
     * Drops the alpha byte and pads to six hex digits: 0xFF336699 gives "#336699", and 0x80000000
     * gives "#000000".
     */
    private fun cssColor(color: Int): String = String.format(Locale.ROOT, "#%06X", 0xFFFFFF and color)
}
