package details

import request.Feedback

/**
 * What the request details screen shows (mapped from request.DetailsRequest): id, title, filing
 * date, description, the answer as (label, text), the invoice card, the optional wish, deferred
 * and completion dates, the coloured status, the server's buttons, the resident's rating once
 * given, the attached files and the requester.
 */
data class MeterDetails(
    val meterId: Long,
    val typeName: String,
    val date: String,
    val address: String,
    val emergencyContact: Pair<String, String>,
    val meterInfo: MeterInfoModel?,
    val wishDate: String?,
    val deferredTo: String?,
    val completionDate: String?,
    val info: MeterHeaderModel,
    val sections: MeterSectionsModel,
    val ratingInfo: RatingInfo?,
    val attachedFiles: List<AttachedFile>,
    val requestPhone: String
)

/** Invoice card of a request (paid services): card title, invoice id and number, sum, status. */
data class MeterInfoModel(
    val title: String,
    val meterId: Long,
    val paymentAccrualNumber: Long,
    val paySum: Double,
    val status: MeterBadge
)

/** Payment status of the invoice: its text and colour as an ARGB int. */
data class MeterBadge(
    val status: String,
    val color: Int
)

/** Status of the request: server id, title and colour as an ARGB int. */
data class MeterHeaderModel(
    val id: Long,
    val title: String,
    val color: Int
)

/** The server's buttons as (text, action) and the feedback form when rating is offered. */
data class MeterSectionsModel(
    val buttons: List<Pair<String, String>>,
    val actionFeedback: Feedback?
)

/**
 * The resident's rating of the completed request: stars, optional comment, and whether the work
 * was done ("Да", "Нет", "Частично" or empty).
 */
data class RatingInfo(
    val rating: Int,
    val comment: String?,
    val executed: String
)

/** A file attached to the request: name, size text, extension, server id and download address. */
data class AttachedFile(
    val title: String,
    val size: String,
    val extension: String,
    val id: Long,
    val src: String
)
