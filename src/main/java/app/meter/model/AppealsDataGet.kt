/*
 * Gson-mapped appeal defaults in a meters response: the appeal type id, theme and message text.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class AppealsDataGet(
    @SerializedName("appeals_types_id")
    val typeId : Int,
    @SerializedName("theme")
    val theme : String,
    @SerializedName("message")
    val message : String
    )
