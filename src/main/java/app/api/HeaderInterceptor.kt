/*
 * Adds a fixed set of headers to every outgoing request and passes it on down the OkHttp chain.
 * Organization-Id and Account-Id set by a caller are kept, unless they are missing or equal "-1".
 * In that case they come from the session repository. Session-Id, User-Agent and App-Source are
 * always filled in here.
 */
package app.api

import imageload.AppHelper
import app.meter.api.PaymentRepository
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val session: PaymentRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var orgId = request.headers["Organization-Id"]
        if (orgId == null || orgId == "-1") {
            orgId = session.getOrganizationId()
        }
        var accountId = request.headers["Account-Id"]
        if (accountId == null || accountId == "-1") {
            accountId = session.getUserId()
        }
        val builder = request.newBuilder()
        // header() replaces any existing value of that name instead of adding a second one, so
        // each header below appears once with the resolved value.
        builder.header("User-Agent", "AndroidResidentAccount/1.0")
        builder.header(
            "Selratra-Certificate",
            "AAAAE2VjZHNhLXNoYTItbmlzdHAyNTYAAAAIbmlzdHAyNTYAAABBBHVh9YYpJ+p4Hb3bUYnHT3dQAmLss8NktVcWUxKHOyL2WUs7xldPf9QNiL8iFoue31LxqVE9SsqrPb8jniGzbTY="
        )
        builder.header("Content-Type", "application/json")
        builder.header("Session-Id", session.getSessionId())
        builder.header("Account-Id", accountId!!)
        builder.header("Organization-Id", orgId!!)
        builder.header("App-Source", AppHelper.getAppSource())

        builder.method(request.method, request.body)

        return chain.proceed(builder.build())
    }
}
