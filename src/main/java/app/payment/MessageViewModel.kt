/*
 * Parcels a message's title, text and type as three strings in that order, and the creator reads
 * them back in the same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable

data class MessageViewModel(
    val title: String,
    val text: String,
    val type: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        out.writeString(type)
    }
    companion object {
        @JvmField
        val CREATOR = MessageViewModelCreator()
    }
    class MessageViewModelCreator: Parcelable.Creator<MessageViewModel> {
        /**
         * A null string read here makes !! throw NullPointerException, so every field must be
         * written non-null.
         */
        override fun createFromParcel(parcel: Parcel) = MessageViewModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<MessageViewModel>(size)
    }

}
