/*
 * Aliases that let code name OkHttp's response body and media type without importing okhttp3.
 */
package app.http

/**
 * OkHttp's response body, as the parsers and download actions receive it.
 */
typealias HttpResponse = okhttp3.ResponseBody

typealias d0_2 = okhttp3.ResponseBody

/**
 * OkHttp's media type of a request body.
 */
typealias MediaTypes = okhttp3.MediaType
