package util

import network.NetworkModule

/**
 * URL helpers for images served by the API.
 */
object ButtonUtils {

    /**
     * An absolute URL (with a scheme) as it is; a path is put under the API base URL and the given
     * version prefix (e.g. "/2.0"), unless the path already starts with that prefix.
     */
    @JvmStatic
    fun withSuffix(url: String, suffix: String): String {
        if (url.contains("://")) return url
        val base = NetworkModule.baseUrl().trimEnd('/')
        val path = if (url.startsWith("/")) url else "/$url"
        return if (suffix.isEmpty() || path.startsWith(suffix)) base + path else base + suffix + path
    }
}
