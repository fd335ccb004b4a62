/*
 * Packs a list of appeals and an optional action into one Parcel for a screen's state. The list is
 * written as a count followed by each item. A 0 or 1 marker then says whether action fields
 * follow, and the creator mirrors that layout exactly.
 */
package appeals.model

import android.os.Parcel
import android.os.Parcelable

data class ScreenAppealsPresentationModel(
    val data: List<AppealPresentationModel>,
    val action: ActionPresentationModel?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The count tells the reader how many appeal records to pull. For an empty list only 0
            // is written and the loop is skipped.
            writeInt(data.size)
            data.forEach {
                it.writeToParcel(this,flags)
            }
            // The presence marker keeps the reader from parsing action strings that were never
            // written.
            if(action == null) writeInt(0)
            else {
                writeInt(1)
                action.writeToParcel(this,flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = ScreenAppealsPresentationModelCreator()
    }

    class ScreenAppealsPresentationModelCreator : Parcelable.Creator<ScreenAppealsPresentationModel> {
        override fun createFromParcel(source: Parcel): ScreenAppealsPresentationModel {
            val size = source.readInt()
            // The list is pre-sized to the stored count. For example, a count of 3 gives capacity
            // 3 and exactly three appeal reads.
            val data = ArrayList<AppealPresentationModel>(size)
            repeat(size) {
                data.add(AppealPresentationModel.CREATOR.createFromParcel(source))
            }
            val action = if(source.readInt() == 0) null else ActionPresentationModel.CREATOR.createFromParcel(source)
            return ScreenAppealsPresentationModel(
                data,
                action
            )
        }

        override fun newArray(size: Int): Array<ScreenAppealsPresentationModel?> {
            return arrayOfNulls(size)
        }

    }
}
