/*
 * Carries a notification category's code, title and category code across Android parcels, writing
 * and rebuilding the three strings in a fixed order.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable

data class SettingsNotificationCategory(
    val code: String,
    val title: String,
    val categoryCode: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or the receiving side
     * silently swaps fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(title)
        out.writeString(categoryCode)
    }

    class NotificationCategoryCreator : Parcelable.Creator<SettingsNotificationCategory> {
        /**
         * Each readString is forced non-null, so a parcel holding a null string throws instead of
         * building a category.
         */
        override fun createFromParcel(parcel: Parcel): SettingsNotificationCategory =
            SettingsNotificationCategory(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<SettingsNotificationCategory?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsNotificationCategory> = NotificationCategoryCreator()
    }
}
