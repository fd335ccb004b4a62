/*
 * A Parcelable row written and read field by field; the status is nested by calling ServiceColor's
 * own writer and reader at that point.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the requests list (GET /2.0/requests), as the list, the details screen and the edit
 * screen get it: title, filing date, description, requester and the coloured status.
 */
data class Request(
    val id: Long,
    val title: String,
    val date: String,
    val text: String,
    val requester: String,
    val status: ServiceColor
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order is the contract: createFromParcel reads the id, the four strings and then
     * the status in exactly this order, so any change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(date)
        dest.writeString(text)
        dest.writeString(requester)
        status.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<Request> {
        /**
         * Each readString ?: "" keeps the constructor's non-null types even if the parcel holds a
         * null string.
         */
        override fun createFromParcel(source: Parcel): Request = Request(
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            ServiceColor.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<Request?> = arrayOfNulls(size)
    }
}
