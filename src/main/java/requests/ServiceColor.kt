/*
 * A Parcelable status with a flat layout of long, string and int; it is embedded inside Request's
 * parcel, so the reader must consume exactly what writeToParcel wrote.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/**
 * Status of a request: server id, title and the colour already parsed to an ARGB int.
 */
data class ServiceColor(
    val id: Long,
    val title: String,
    val color: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        // The colour int is copied as it is on both sides, with no parsing.
        dest.writeInt(color)
    }

    companion object CREATOR : Parcelable.Creator<ServiceColor> {
        override fun createFromParcel(source: Parcel): ServiceColor =
            ServiceColor(source.readLong(), source.readString() ?: "", source.readInt())

        override fun newArray(size: Int): Array<ServiceColor?> = arrayOfNulls(size)
    }
}
