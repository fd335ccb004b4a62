/*
 * Carries a text and action string pair across Android Parcels. writeToParcel writes the two
 * strings in order, and the nested creator reads them back in the same order, so both sides must
 * change together.
 */
package appeals.model

import android.os.Parcel
import android.os.Parcelable

data class ActionPresentationModel(
    val text: String,
    val action: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(text)
            writeString(action)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ActionPresentationModelCreator()
    }

    class ActionPresentationModelCreator : Parcelable.Creator<ActionPresentationModel> {

        override fun createFromParcel(source: Parcel): ActionPresentationModel {
            // Each read is asserted non-null, so a parcel holding a null string for either field
            // throws here.
            return ActionPresentationModel(
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActionPresentationModel?> {
            return arrayOfNulls(size)
        }

    }
}
