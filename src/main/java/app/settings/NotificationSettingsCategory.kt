/*
 * A settings category of notifications that Gson decodes from JSON and that Android passes between
 * components as a Parcelable. writeToParcel writes the Category, then the notification count, then
 * each Notification in list order. The creator reads them back in exactly that order, so writer
 * and reader must change together. Category and Notification each write two strings, id then
 * title, and their creators require both strings to be non-null. Equality and hashing compare
 * every field by value at each level.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NotificationSettingsCategory(
    @SerializedName("category")
    val category: Category,
    @SerializedName("notifications")
    val notifications: List<Notification>
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        category.writeToParcel(out, flags)
        // The count goes in before the items so the reader knows how many to read. An empty list
        // writes only 0.
        out.writeInt(notifications.size)
        notifications.forEach { it.writeToParcel(out, flags) }
    }

    class NotificationSettingsCategoryCreator : Parcelable.Creator<NotificationSettingsCategory> {
        override fun createFromParcel(parcel: Parcel): NotificationSettingsCategory {
            // Example: a category with two notifications is stored as id, title, 2, id, title, id,
            // title. The reader takes the two category strings, reads 2, then loops twice.
            val category = Category.CREATOR.createFromParcel(parcel)
            val notificationsSize = parcel.readInt()
            // The list is sized to the count it has just read, so adding the items never grows it.
            val notifications = ArrayList<Notification>(notificationsSize)
            repeat(notificationsSize) { notifications.add(Notification.CREATOR.createFromParcel(parcel)) }
            return NotificationSettingsCategory(category, notifications)
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<NotificationSettingsCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotificationSettingsCategory) return false

        if (category != other.category) return false
        // List equality checks elements pairwise in order, so the same notifications in a
        // different order make the categories unequal.
        if (notifications != other.notifications) return false

        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + notifications.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationSettingsCategory(category=$category, notifications=$notifications)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationSettingsCategory> = NotificationSettingsCategoryCreator()
    }

    class Category(
        @SerializedName("categoryId")
        val categoryId: String,
        @SerializedName("categoryTitle")
        val categoryTitle: String
        ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The id must be written before the title, because CategoryCreator reads the strings
            // in that order.
            out.writeString(categoryId)
            out.writeString(categoryTitle)
        }

        class CategoryCreator : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // The !! throws NullPointerException if the parcel holds a null string at this
                // position.
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                return Category(id, title)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Category) return false

            if (categoryId != other.categoryId) return false
            if (categoryTitle != other.categoryTitle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = categoryId.hashCode()
            result = 31 * result + categoryTitle.hashCode()
            return result
        }

        override fun toString(): String {
            return "Category(id=$categoryId, title=$categoryTitle)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Category> = CategoryCreator()
        }
    }

    class Notification(
        @SerializedName("notificationsId")
        val notificationId: String,
        @SerializedName("notificationsTitle")
        val notificationTitle: String
        ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The id goes before the title, matching the read order in NotificationCreator.
            out.writeString(notificationId)
            out.writeString(notificationTitle)
        }

        class NotificationCreator : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                // As in CategoryCreator, a null string here throws instead of producing a
                // Notification.
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                return Notification(id, title)
            }

            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Notification) return false

            if (notificationId != other.notificationId) return false
            if (notificationTitle != other.notificationTitle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + notificationTitle.hashCode()
            return result
        }

        override fun toString(): String {
            return "Notification(id=$notificationId, title=$notificationTitle)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Notification> = NotificationCreator()
        }
    }
}
