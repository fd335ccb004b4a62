/*
 * Parcelable service entry with an id, title, unit, cost, selection flag and optional details URL.
 * writeToParcel and ServiceCreator use the same field order. CategoryPresentationModel relies on
 * that order when it packs services inline in its own parcel, so any new field must be added at
 * the same position on both sides.
 */
package presentation.model

import android.os.Parcel
import android.os.Parcelable

data class ServicePresentationModel(
        val id: Long,
        val title: String,
        val unit: String,
        val cost: String,
        var isSelected: Boolean,
        val detailsUrl: String?) : Parcelable
{

    class ServiceCreator : Parcelable.Creator<ServicePresentationModel>
    {
        /**
         * Arguments are read in the same sequence as writeToParcel writes them: long, three
         * strings, int, string.
         */
        override fun createFromParcel(parcel: Parcel): ServicePresentationModel =
                ServicePresentationModel(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString())

        override fun newArray(size: Int): Array<ServicePresentationModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServicePresentationModel> = ServiceCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(unit)
        out.writeString(cost)
        // The flag is stored as 1 or 0 and read back as readInt() != 0, so any non-zero value
        // reads as selected.
        out.writeInt(if (isSelected) 1 else 0)
        // detailsUrl may be null; Parcel.writeString accepts null and readString returns it.
        out.writeString(detailsUrl)
    }
}
