/*
 * Parcelable category holding a title, level, color and its list of services. writeToParcel writes
 * the three fields, then the service count, then each service, and CategoryCreator reads them back
 * in exactly that order. Each service is read by ServicePresentationModel.CREATOR directly from
 * the same parcel. Changing the order on one side without the other breaks every read that
 * follows, because a Parcel carries no field names.
 */
package presentation.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryPresentationModel(
        val title: String,
        val level: Int,
        val color: Int,
        val services: List<ServicePresentationModel>) : Parcelable
{
    class CategoryCreator : Parcelable.Creator<CategoryPresentationModel>
    {
        override fun createFromParcel(parcel: Parcel): CategoryPresentationModel
        {
            val title:String = parcel.readString()
            val level:Int = parcel.readInt()
            val color:Int = parcel.readInt()
            val services = ArrayList<ServicePresentationModel>()

            // The count written by writeToParcel drives this loop; a count of 0 yields an empty
            // list.
            repeat(parcel.readInt()) {  services.add(
                    ServicePresentationModel.CREATOR.createFromParcel(parcel))  }
            return CategoryPresentationModel(title, level, color, services)
        }

        override fun newArray(size: Int): Array<CategoryPresentationModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryPresentationModel> = CategoryCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(title)
        out.writeInt(level)
        out.writeInt(color)

        out.writeInt(services.size)
        // Each service writes into this same parcel right after the count, which is where
        // createFromParcel expects to find it.
        services.forEach { service -> service.writeToParcel(out, flags) }
    }
}
