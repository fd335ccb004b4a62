/*
 * Gson-mapped description and type strings, received as the requestData block of a meters
 * response.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class RequestDataGet(
    @SerializedName("description")
    val description : String,
    @SerializedName("type")
    val type : String
    )
