/*
 * Parcels a URL string, a list of header entries and a map of named string parameters. Each
 * collection is written as its size followed by its entries. The creator reads each size first and
 * then rebuilds that many entries in the same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import cg.f_2

data class RequestViewModel(
    val url: String,
    val headers: List<f_2<String, String>>,
    val parameters: Map<String, String?>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(headers.size)
        headers.forEach {
            out.writeSerializable(it)
        }
        out.writeInt(parameters.size)
        // Each parameter is written as key then value; a null value is written as null and
        // readString returns it as null again.
        parameters.entries.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }

    }
    companion object {
        @JvmField
        val CREATOR = RequestViewModelCreator()
    }
    class RequestViewModelCreator: Parcelable.Creator<RequestViewModel> {
        override fun createFromParcel(parcel: Parcel): RequestViewModel {
            val url = parcel.readString()!!
            val headersCount = parcel.readInt()
            val headers = ArrayList<f_2<String, String>>(headersCount)
            for (header in 1..headersCount) {
                headers.add(parcel.readSerializable() as f_2<String, String>)
            }
            val parametersCount = parcel.readInt()
            // LinkedHashMap keeps entries in the order they are read, so the rebuilt map iterates
            // in the order the source map's entries were written.
            val parameters = LinkedHashMap<String, String?>(parametersCount)
            for (parameter in 1..parametersCount) {
                parameters[parcel.readString()!!] = parcel.readString()
            }
            return RequestViewModel(url, headers, parameters)
        }
        override fun newArray(size: Int) = arrayOfNulls<RequestViewModel>(size)
    }
}
