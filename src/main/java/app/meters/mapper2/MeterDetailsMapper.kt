/*
 * Converts a DetailsRequest into the MeterDetails screen model in one pass. Plain fields are
 * copied across, optional nested blocks become null when their source is null, status colors are
 * parsed from hex, and button and file lists are mapped element by element.
 */
package app.meters.mapper2

import android.graphics.Color
import details.AttachedFile
import details.MeterBadge
import details.MeterDetails
import details.MeterHeaderModel
import details.MeterInfoModel
import details.MeterSectionsModel
import details.RatingInfo
import request.DetailsRequest

class MeterDetailsMapperKt {
fun mapDetailsRequestToPresentationModel(request: DetailsRequest): MeterDetails {
    val paidAccrualsButton = request.paidAccrualsButton
    return MeterDetails(
        meterId = request.id,
        typeName = request.title,
        date = request.requestDate,
        address = request.description,
        emergencyContact = Pair(request.answer.label, request.answer.text),
        meterInfo = paidAccrualsButton?.let {
            // A null paidAccrualsButton gives null meterInfo. The status color must be bare hex,
            // because a '#' is prefixed: "1A2B3C" becomes "#1A2B3C", and Color.parseColor throws
            // IllegalArgumentException on anything it cannot parse.
            return@let MeterInfoModel(
                title =  it.title,
                meterId = it.id,
                paymentAccrualNumber = it.number,
                paySum = it.sum,
                status = MeterBadge(status = it.status.status, color = Color.parseColor("#${it.status.color}"))
            )
        },
        wishDate = request.wishDate?.let {
            val timeFrom = request.wishTimeFrom
            val timeTo = request.wishTimeTo
            // The time window is added only when both ends exist. For example, wishDate "D" with
            // "10:00" and "12:00" gives "D 10:00-12:00", and a missing end leaves just "D".
            return@let if(timeFrom != null && timeTo != null) "$it $timeFrom-$timeTo" else it
        },
        deferredTo = request.defferedTo,
        completionDate = request.executeDate,
        info = MeterHeaderModel(
            id = request.status.id,
            title = request.status.title,
            color = Color.parseColor("#${request.status.color}")
        ),
        sections = MeterSectionsModel(
            buttons = request.parameters.buttons.map {
                // A null text or action becomes an empty string, so neither part of the pair is
                // null.
                Pair(it.text.orEmpty(), it.action.orEmpty())
            },
            actionFeedback = request.parameters.feedback
        ),
        ratingInfo = request.control?.let {
            // Only the exact codes "partial", "yes" and "no" get a label; any other value becomes
            // an empty string.
            RatingInfo(rating = it.rating, comment = it.comment, executed = when(it.executed) {
                "partial" -> "Частично"
                "yes" -> "Да"
                "no" -> "Нет"
                else -> ""
            })
        },
        attachedFiles = request.files.data.map { AttachedFile(
            title = it.title,
            size = it.size,
            extension = it.extension,
            id = it.id,
            src = it.url
        ) },
        requestPhone = request.requester
    )
}
}
