package app.receipt3

import app.status.Status
import ye.b_2

/**
 * accrualsId, number, status and reportId are non-null; every other field may be absent.
 */
data class MiraDex(
    @b_2("accruals_id")
    val accrualsId: Long,
    @b_2("number")
    val number: Int,
    @b_2("services")
    val services: List<String>?,
    @b_2("status")
    val status: Status,
    @b_2("date")
    val date: String?,
    @b_2("RequestStatus")
    val requestStatus: String?,
    @b_2("OrganizationName")
    val organizationName: String?,
    @b_2("Description")
    val description: String?,
    @b_2("ReportID")
    val reportId: String
)
