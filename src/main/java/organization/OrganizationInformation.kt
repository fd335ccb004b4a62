/*
 * Gson-mapped holder of the OrganizationCell list under "cells".
 */
package organization

import com.google.gson.annotations.SerializedName

data class OrganizationInformation(
    @SerializedName("cells")
    val cells: List<OrganizationCell>)
