/*
 * Turns a BunchRequests response into a RequestsModel. Each entry becomes a Request whose status
 * carries a parsed ServiceColor, and the optional add button becomes a RequestMeta.
 */
package app.requests.mapper

import android.graphics.Color
import app.appeal.BunchRequests
import requests.Request
import requests.RequestMeta
import requests.RequestsModel
import requests.ServiceColor

class RequestsMapper {

    fun mapBunchRequestsToPresentationModels(bunchRequests: BunchRequests): RequestsModel {
        val requests = bunchRequests.data.map {
            val requester = it.requester ?: ""

            val status = it.status
            val statusId = status.id
            val statusTitle = status.title
            // The status color arrives without its leading hash, e.g. "FF0000" becomes "#FF0000".
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, which
            // aborts the whole mapping.
            val statusColor = Color.parseColor("#" + status.color)

            Request(
                id = it.id,
                title = it.title,
                date = it.request_date,
                text = it.description,
                requester = requester,
                status = ServiceColor(
                    id = statusId,
                    title = statusTitle,
                    color = statusColor
                )
            )
        }

        // A missing add button stays null. A present button with null text or action gets empty
        // strings.
        val addButton = bunchRequests.addButton?.let {
            RequestMeta(text = it.text.orEmpty(), action = it.action.orEmpty())
        }
        return RequestsModel(requests, addButton)
    }
}
