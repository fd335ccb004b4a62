/*
 * Holds a contact request, made of a description, four phone numbers and a list of service ids,
 * which Gson writes under the snake_case JSON keys set by the annotations. Equality, hashing and
 * the text form all cover the same six fields.
 */
package app.feedback2

import com.google.gson.annotations.SerializedName

class ContactRequest(
    @SerializedName("description")
    private val description: String,
    @SerializedName("cell_phone")
    private val cellPhone: String,
    @SerializedName("mobile_phone")
    private val mobilePhone: String,
    @SerializedName("home_phone")
    private val homePhone: String,
    @SerializedName("work_phone")
    private val workPhone: String,
    @SerializedName("services_ids")
    private val servicesIds: List<Long>
) {
    /**
     * The no-argument constructor sets every string to empty and the list to empty, so no field
     * starts as null.
     */
    constructor() : this("", "", "", "", "", emptyList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContactRequest) return false

        if (description != other.description) return false
        if (servicesIds != other.servicesIds) return false
        if (cellPhone != other.cellPhone) return false
        if (mobilePhone != other.mobilePhone) return false
        if (homePhone != other.homePhone) return false
        if (workPhone != other.workPhone) return false

        return true
    }

    /**
     * Hashes the same six fields that equals compares, so equal requests always get equal hashes.
     * Each step multiplies the running result by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + servicesIds.hashCode()
        result = 31 * result + cellPhone.hashCode()
        result = 31 * result + mobilePhone.hashCode()
        result = 31 * result + homePhone.hashCode()
        result = 31 * result + workPhone.hashCode()
        return result
    }

    override fun toString(): String {
        return "Request(description=$description, servicesIds=$servicesIds, cellPhone=$cellPhone, " +
                "mobilePhone=$mobilePhone, homePhone=$homePhone, workPhone=$workPhone)"
    }
}
