/*
 * Carries an appeal's type id, theme and message through an Android Parcel. writeToParcel and the
 * private Parcel constructor must keep the same field order: one int, then two strings.
 */
package model

import android.os.Parcel
import android.os.Parcelable

data class AppealDataPresentationModel(
        val typeId: Int,
        val theme: String,
        val message: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(typeId)
        parcel.writeString(theme)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppealDataPresentationModel> {
        override fun createFromParcel(parcel: Parcel): AppealDataPresentationModel {
            return AppealDataPresentationModel(parcel)
        }

        override fun newArray(size: Int): Array<AppealDataPresentationModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order they were written. The !! makes a null string in the parcel
     * throw instead of producing a model.
     */
    private constructor(
            parcel: Parcel
    ) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
    )
}
