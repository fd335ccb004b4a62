/*
 * Parcels a selected period value together with its list of ValueViewModel options. The list is
 * written as a count followed by each element's fields. The creator reads the count first to know
 * how many elements to rebuild.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable

data class PeriodViewModel(
    var value: String,
    val values: List<ValueViewModel>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        out.writeInt(values.size)
        values.forEach {
            it.writeToParcel(out, flags)
        }
    }
    companion object {
        @JvmField
        val CREATOR = PeriodViewModelCreator()
    }
    class PeriodViewModelCreator: Parcelable.Creator<PeriodViewModel> {
        override fun createFromParcel(parcel: Parcel): PeriodViewModel {
            val value = parcel.readString()!!
            val periodsCount = parcel.readInt()
            val periods = ArrayList<ValueViewModel>(periodsCount)
            // 1..periodsCount runs zero times when the count is 0, so an empty list stays empty; a
            // count of 3 reads three nested values in order.
            for (period in 1..periodsCount) {
                periods.add(ValueViewModel.CREATOR.createFromParcel(parcel))
            }
            return PeriodViewModel(value, periods)
        }
        override fun newArray(size: Int) = arrayOfNulls<PeriodViewModel>(size)
    }
}
