/*
 * Forwards log messages to OkHttp's Platform, which is looked up once when the object is first
 * loaded.
 */
package oj

import okhttp3.internal.platform.Platform

/**
 * OkHttp's platform log under the names the message logger calls: a is the running platform and
 * j writes one message to it.
 */
object h_2 {
    @JvmField
    val a: Platform = Platform.get()

    /**
     * Logs [message] on [platform]. [defaults] is the mask of the compiled default-argument call:
     * with bit 2 set the level is the platform's INFO, otherwise [level].
     */
    @JvmStatic
    fun j(platform: Platform, message: String, level: Int, defaults: Int) {
        // For example, defaults 2 logs at INFO whatever level says, and defaults 0 logs at level;
        // no throwable is ever passed.
        platform.log(message, if (defaults and 2 != 0) Platform.INFO else level, null)
    }
}
