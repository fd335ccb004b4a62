/*
 * Gson-mapped root of a receipt's details: current status, number, date, three labelled sums for
 * accrued, paid and to-pay amounts, the accrual rows, and an optional link, message and offer
 * file.
 */
package app.receipt.details

import app.status.Status
import com.google.gson.annotations.SerializedName

data class DetailsMiraDex(
    @SerializedName("current_status") val currentStatus: Status,
    @SerializedName("number") val number: app.receipt.details.Number,
    @SerializedName("date") val date: app.receipt.details.Date,
    @SerializedName("accrual_sum") val accrualSum: Cost,
    @SerializedName("paid_sum") val paidSum: Cost,
    @SerializedName("to_pay") val toPay: Cost,
    @SerializedName("accruals_rows") val accrualsRows: AccrualsRows,
    @SerializedName("link") val link: Link?,
    @SerializedName("message") val message: app.receipt.details.Message?,
    @SerializedName("offer_agreement_file") val offerAgreementFileUrl: OfferFile?
)
