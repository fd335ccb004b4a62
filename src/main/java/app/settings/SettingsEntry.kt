/*
 * An id and title pair with no Gson annotations, passed between Android components as a
 * Parcelable. It is written as two strings, id then title, and read back in the same order.
 * Equality and hashing use both fields.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable

class SettingsEntry(
    val entryId: String,
    val entryTitle: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in SettingsEntryCreator.
        out.writeString(entryId)
        out.writeString(entryTitle)
    }

    class SettingsEntryCreator : Parcelable.Creator<SettingsEntry> {
        override fun createFromParcel(parcel: Parcel): SettingsEntry {
            // The !! throws NullPointerException if either string read from the parcel is null.
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            return SettingsEntry(id, title)
        }

        override fun newArray(size: Int): Array<SettingsEntry?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsEntry) return false

        if (entryId != other.entryId) return false
        if (entryTitle != other.entryTitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entryId.hashCode()
        result = 31 * result + entryTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingsItem(id=$entryId, title=$entryTitle)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsEntry> = SettingsEntryCreator()
    }
}
