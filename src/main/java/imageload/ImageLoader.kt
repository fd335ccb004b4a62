/*
 * Loads a URL into an ImageView with Glide or Picasso, as the ImageTypes value picks, and reports
 * success or failure through onLoaded. Both paths first pass the URL and suffix to
 * ButtonUtils.withSuffix. On each call, the Glide path reads the session id from account
 * preferences and sends it with certificate and app-source headers. It caches on disk and rounds
 * the corners. The Picasso path uses the Picasso singleton with a ResizeTransform sized from
 * radius.
 */
package imageload

import android.view.View
import android.widget.ImageView
import app.appeals.SessionStore
import app.api.HeaderInterceptor
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meters.AccountPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import transform.ResizeTransform
import util.ButtonUtils

/**
 * OkHttp downloader whose client runs HeaderInterceptor over a SessionStore built from the app
 * instance's AccountPrefs. It is built once, when this file's top-level class first loads.
 */
val picasso: OkHttp3Downloader = OkHttp3Downloader(
    OkHttpClient.Builder()
        .addInterceptor(HeaderInterceptor(SessionStore(AccountPrefs(BaseApp.instance))))
        .build()
)

/**
 * 10 shl 20 is 10,485,760 bytes, a 10 MiB Picasso memory cache.
 */
val diskCache: LruCache = LruCache(10 shl 20)

fun ImageView.loadImage(
    url: String,
    suffix: String = "/2.0",
    radius: Int = 1,
    type: ImageTypes = ImageTypes.GLIDE,
    onLoaded: (Boolean) -> Unit = IgnoreBooleanAction
) {
    when (type) {
        ImageTypes.GLIDE -> {
            val uri = ButtonUtils.withSuffix(url, suffix)
            val cert = "AAAAE2VjZHNhLXNoYTItbmlzdHAyNTYAAAAIbmlzdHAyNTYAAABBBHVh9YYpJ+p4Hb3bUYnHT3dQAmLss8NktVcWUxKHOyL2WUs7xldPf9QNiL8iFoue31LxqVE9SsqrPb8jniGzbTY="
            val sessionId = AccountPrefs(BaseApp.instance).sharedPreferences().getString("SESSION_ID", null)
            val appSource = AppHelper.appSource()
            val headers = mapOf(
                Pair("Selratra-Certificate", cert),
                Pair("Session-Id", sessionId),
                Pair("App-Source", appSource)
            )
            val headersBuilder = LazyHeaders.Builder()
            for ((key, value) in headers) {
                // Any null value, such as a missing session id, is sent as an empty header.
                headersBuilder.addHeader(key, value ?: "")
            }
            val glideUrl = GlideUrl(uri, headersBuilder.build())
            AppHelper.log(glideUrl.toStringUrl(), "Nimbus glide")
            AppHelper.log(glideUrl.headers.toString(), "Nimbus glide")

            Glide.with(BaseApp.instance)
                .asDrawable()
                .load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    RequestOptions()
                        .transform(RoundedCorners(dpIntToPx(radius)))
                )
                .listener(GlideLoadListener(onLoaded))
                .into(this)
        }
        ImageTypes.PICASSO -> {

            val uri = ButtonUtils.withSuffix(url, suffix)

            AppHelper.log(uri, "Nimbus picasso")
            // The size is radius divided by display density, truncated: radius 300 at density 3.0
            // gives 100, and the default radius 1 at density 2.0 gives 0.
            val transformation = ResizeTransform(size = (radius / BaseApp.instance.resources.displayMetrics.density).toInt())
            Picasso.get()
                .load(uri)
                .transform(transformation)
                .into(this, PicassoLoadCallback(onLoaded))
        }

    }

}

fun ImageView.loadOrHide(url: String?) {
    // The view is hidden first, so a null url leaves it gone. An empty url is made visible and
    // then hidden again. Only a non-empty url loads, with loadImage's defaults.
    visibility = View.GONE
    if (url != null) {
        ViewUtils.setVisible(this, true)
        if (url.isNotEmpty()) {
            loadImage(url)
        } else {
            visibility = View.GONE
        }
    }
}
