/*
 * Bundles a form and a request into one Parcelable by delegating to each part's own writeToParcel.
 * The form is written first and the request second. The creator reads them back in that order
 * using each class's CREATOR, since neither part records where it ends.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentsViewModel(
    val form: FormViewModel,
    val request: RequestViewModel
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        this.form.writeToParcel(out, flags)
        this.request.writeToParcel(out, flags)
    }
    companion object {
        @JvmField
        val CREATOR = PaymentsViewModelCreator()
    }
    class PaymentsViewModelCreator: Parcelable.Creator<PaymentsViewModel> {
        override fun createFromParcel(parcel: Parcel) = PaymentsViewModel(
            FormViewModel.CREATOR.createFromParcel(parcel),
            RequestViewModel.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<PaymentsViewModel>(size)
    }
}
