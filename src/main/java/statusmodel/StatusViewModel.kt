/*
 * A nullable title and color that can travel in a Parcel. Writing and reading must use the same
 * order: the title, then the color's presence flag, then the color value.
 */
package statusmodel

import android.os.Parcel
import android.os.Parcelable

data class StatusViewModel(
    val title: String?,
    val color: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        // presence flag, followed by the value when there is one
        if (color == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(color)
        }
    }

    companion object CREATOR : Parcelable.Creator<StatusViewModel> {

        /**
         * For example, color 5 is written as 1, 5 and read back as 5, while a null color is
         * written as 0 and read back as null.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            StatusViewModel(
                title = readString(),
                color = if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int): Array<StatusViewModel?> = arrayOfNulls(size)
    }

}
