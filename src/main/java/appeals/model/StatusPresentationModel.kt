/*
 * Holds a status title and an int color and moves them through a Parcel as a string followed by an
 * int. The creator reads them in that order and is also called directly from the appeal model's
 * reader.
 */
package appeals.model

import android.os.Parcel
import android.os.Parcelable

data class StatusPresentationModel(
    val title: String,
    val color: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(title)
            writeInt(color)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StatusPresentationModelCreator()
    }

    class StatusPresentationModelCreator : Parcelable.Creator<StatusPresentationModel> {
        override fun createFromParcel(source: Parcel): StatusPresentationModel {
            // A null title in the parcel fails the non-null assertion.
            return StatusPresentationModel(
                source.readString()!!,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<StatusPresentationModel?> {
            return arrayOfNulls(size)
        }

    }
}
