/*
 * Message with a title, text and type that is both a DisplayItem and Parcelable. writeToParcel and
 * createFromParcel must keep the same field order (title, text, type), or the values come back
 * swapped.
 */
package app.payment.view

import android.os.Parcel
import android.os.Parcelable
import app.pincode.adapter.DisplayItem

data class PaymentMessageViewModel(
    val title: String,
    val text: String,
    val type: String,
) : Parcelable, DisplayItem {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        out.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMessageViewModel> {
        /**
         * Each readString result is asserted non-null, so a parcel holding a null string throws
         * instead of building the model.
         */
        override fun createFromParcel(parcel: Parcel): PaymentMessageViewModel {
            return PaymentMessageViewModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaymentMessageViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
