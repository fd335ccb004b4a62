/*
 * Declares a two-use-case handler and shares one JsonUtils instance.
 */
package app.http

import json.JsonUtils

interface ChainHandler {
    fun handle(handler1: PaymentHistoryUseCase, handler2: NotificationsUseCase)

    companion object {
        val defaultHandler = JsonUtils()
    }
}
