package receiptitem

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import statusmodel.StatusViewModel

/**
 * One paid-services receipt of the list: its id (for the details request), number, date, the
 * services one per line, and the status with its colour.
 */
@Parcelize
data class ViewModelPaidReceipt(
    val id: Long,
    val number: String,
    val services: String,
    val status: StatusViewModel,
    val date: String?
) : Parcelable
