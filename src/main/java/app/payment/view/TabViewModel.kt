/*
 * Parcelable tab holding a key, a title, a sort value and a nested PaymentMessageViewModel.
 * writeToParcel and createFromParcel must read and write the fields in the same order.
 */
package app.payment.view

import android.os.Parcel
import android.os.Parcelable

data class TabViewModel(
    val key: String,
    val title: String,
    val sort: Int,
    val message: PaymentMessageViewModel
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(sort)
        // The nested message is written inline after sort with no marker, so its three strings
        // must be read straight after the sort int.
        message.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<TabViewModel> {
        /**
         * Reads key, title and sort, then the message's fields, in write order. A null string
         * fails the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): TabViewModel {
            return TabViewModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                PaymentMessageViewModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TabViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
