package fj

/**
 * OkHttp's response body, under the name the parsers and mappers of app.appeals use.
 */
typealias d0_2 = okhttp3.ResponseBody
