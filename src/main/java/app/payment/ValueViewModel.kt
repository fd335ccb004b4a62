/*
 * Parcels a value string followed by its list of update entries. The list is written as a count
 * prefix and then one writeSerializable call per entry. The creator reads the count and rebuilds
 * the list in the same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import cg.f_2

data class ValueViewModel(
    val value: String,
    val update: List<f_2<String, Double>>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        // An empty list writes a count of 0, and the reader's loop over 1..0 then adds nothing.
        out.writeInt(update.size)
        update.forEach {
            out.writeSerializable(it)
        }
    }
    companion object {
        @JvmField
        val CREATOR = ValueViewModelCreator()
    }
    class ValueViewModelCreator: Parcelable.Creator<ValueViewModel> {
        override fun createFromParcel(parcel: Parcel): ValueViewModel {
            val value = parcel.readString()!!
            val updateCount = parcel.readInt()
            val updates = ArrayList<f_2<String, Double>>(updateCount)
            for (update in 1..updateCount) {
                updates.add(parcel.readSerializable() as f_2<String, Double>)
            }
            return ValueViewModel(value, updates)
        }
        override fun newArray(size: Int) = arrayOfNulls<ValueViewModel>(size)
    }
}
