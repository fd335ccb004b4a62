/*
 * Holds one personal account for display, along with two UI flags, and makes it Parcelable so it
 * can be passed through Android parcels. The mapper builds these models from PersonalAccount
 * values, converting id and organizationId with toString and starting every model with
 * isLoadingMenu false. The Parcel constructor reads fields back in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package account.model

import accounts3.PersonalAccount
import android.os.Parcel
import android.os.Parcelable

data class PersonalAccountModel(
    val id: String,
    val account: String,
    val organization: String?,
    val organizationId: String,
    val address: String,
    var isSelected: Boolean,
    var isLoadingMenu: Boolean
) : Parcelable {
    /**
     * Every string except organization is asserted non-null with !!, so a null written for any of
     * them throws a NullPointerException when the parcel is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    object PersonalAccountMapper {
        fun fromPersonalAccounts(personalAccounts: List<PersonalAccount>): ArrayList<PersonalAccountModel> =
            ArrayList(personalAccounts.map {
                PersonalAccountModel(
                    it.id.toString(),
                    it.account,
                    it.organization,
                    it.organizationId.toString(),
                    it.address,
                    it.isSelected,
                    false
                )
            })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(account)
            writeString(organization)
            writeString(organizationId)
            writeString(address)
            // Booleans are written as 1 for true and 0 for false; the reader treats any non-zero
            // int as true.
            writeInt(if (isSelected) 1 else 0)
            writeInt(if (isLoadingMenu) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PersonalAccountPresentationModel(id=$id, account=$account, organization=$organization, organizationId=$organizationId, address=$address, isSelected=$isSelected, isLoadingMenu=$isLoadingMenu)"
    }

    companion object CREATOR : Parcelable.Creator<PersonalAccountModel> {
        override fun createFromParcel(parcel: Parcel): PersonalAccountModel {
            return PersonalAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<PersonalAccountModel?> {
            return arrayOfNulls(size)
        }
    }
}
