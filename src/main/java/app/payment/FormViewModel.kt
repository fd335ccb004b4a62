/*
 * Carries payment form data between Android components as a Parcelable. writeToParcel writes the
 * fields in constructor order, and PeriodViewModel and MessageViewModel write their own fields
 * inline into the same parcel. FormViewModelCreator reads everything back in that same order,
 * using those classes' CREATORs at the matching positions. Any change to field order or types must
 * be made in both methods at once, or every later field is read from the wrong place.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import cg.f_2

data class FormViewModel(
    val payer: String,
    val account: f_2<String, String>,
    var period: PeriodViewModel,
    var sum: f_2<String, Double>,
    var surcharge: f_2<String, Double>,
    val commission: Double,
    val showPayBtn: Boolean,
    val message: MessageViewModel,
    val unit: String,
    val cards: List<String>?
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.payer)
        out.writeSerializable(this.account)
        this.period.writeToParcel(out, flags)
        out.writeSerializable(this.sum)
        out.writeSerializable(this.surcharge)
        out.writeDouble(this.commission)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        out.writeInt(if (this.showPayBtn) 1 else 0)
        this.message.writeToParcel(out, flags)
        out.writeString(this.unit)
        // writeStringList accepts a null cards list, and createStringArrayList reads it back as
        // null.
        out.writeStringList(cards)
    }
    companion object {
        @JvmField
        val CREATOR = FormViewModelCreator()
    }
    class FormViewModelCreator: Parcelable.Creator<FormViewModel> {
        override fun createFromParcel(parcel: Parcel) = FormViewModel(
            parcel.readString()!!,
            parcel.readSerializable() as f_2<String, String>,
            PeriodViewModel.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as f_2<String, Double>,
            parcel.readSerializable() as f_2<String, Double>,
            parcel.readDouble(),
            parcel.readInt() != 0,
            MessageViewModel.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.createStringArrayList(),
        )
        override fun newArray(size: Int) = arrayOfNulls<FormViewModel>(size)
    }
}
