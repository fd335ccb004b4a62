/*
 * Parcelable presentation model for a main category whose fields are written and read by hand in
 * one fixed order.
 */
package app.category2

import android.os.Parcel
import android.os.Parcelable

data class MainCategoryPresentationModel(
    val title: String,
    val type: String,
    val drawable: Int,
    val textAreaPlaceHolder: String?,
    val subCategoryKey: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel exactly, because a Parcel stores no field
     * names and reordering either side misreads the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(type)
        out.writeInt(drawable)
        out.writeString(textAreaPlaceHolder)
        out.writeString(subCategoryKey)
    }

    companion object CREATOR : Parcelable.Creator<MainCategoryPresentationModel> {
        /**
         * Reads the fields in write order; the non-null asserts throw if title, type or
         * subCategoryKey were written as null, while textAreaPlaceHolder may stay null.
         */
        override fun createFromParcel(parcel: Parcel): MainCategoryPresentationModel {
            return MainCategoryPresentationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MainCategoryPresentationModel?> {
            return arrayOfNulls(size)
        }
    }
}
