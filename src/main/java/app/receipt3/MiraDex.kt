/*
 * Gson model of one item, with each field bound to its JSON key through SerializedName. The keys
 * mix snake_case and PascalCase, so each must match the payload exactly. Nullable fields tolerate
 * missing values.
 */
package app.receipt3

import app.status.Status
import com.google.gson.annotations.SerializedName

data class MiraDex(
    @SerializedName("accruals_id")
    val accrualsId: Long,
    @SerializedName("number")
    val number: Int,
    @SerializedName("services")
    val services: List<String>?,
    @SerializedName("status")
    val status: Status,
    @SerializedName("date")
    val date: String?,
    @SerializedName("RequestStatus")
    val requestStatus: String?,
    @SerializedName("OrganizationName")
    val organizationName: String?,
    @SerializedName("Description")
    val description: String?,
    @SerializedName("ReportID")
    val reportId: String
)
