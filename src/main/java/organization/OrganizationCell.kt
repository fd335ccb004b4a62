/*
 * Gson-mapped cell holding a type, a text and a detail text, each of which may be null.
 */
package organization

import com.google.gson.annotations.SerializedName

data class OrganizationCell(
        @SerializedName("type")
        val type: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("detailText")
        val detailText: String?)
