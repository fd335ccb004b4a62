/*
 * Flattens one appeal row, including its nested status, into a Parcel and rebuilds it field by
 * field. writeToParcel and the creator share one fixed sequence: two longs, then five strings,
 * then the status block, then the read flag as an int.
 */
package appeals.model

import android.os.Parcel
import android.os.Parcelable

data class AppealPresentationModel(
    val id: Long,
    val number: Long,
    val title: String,
    val created: String,
    val author: String,
    val authorType: String,
    val theme: String,
    val status: StatusPresentationModel,
    var isRead: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(id)
            writeLong(number)
            writeString(title)
            writeString(created)
            writeString(author)
            writeString(authorType)
            writeString(theme)
            // The status fields are written inline rather than as a separate parcelable, so the
            // reader must call the status creator directly at this same position in the sequence.
            status.writeToParcel(this, flags)
            // The boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isRead) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AppealPresentationModelCreator()
    }

    class AppealPresentationModelCreator : Parcelable.Creator<AppealPresentationModel> {

        override fun createFromParcel(source: Parcel): AppealPresentationModel {
            return AppealPresentationModel(
                source.readLong(),
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                StatusPresentationModel.CREATOR.createFromParcel(source),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppealPresentationModel?> {
            return arrayOfNulls(size)
        }

    }
}
