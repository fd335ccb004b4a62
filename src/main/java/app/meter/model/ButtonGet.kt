/*
 * Gson-mapped button label and color string, used for both the request and appeals buttons of each
 * meter.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class ButtonGet(
    @SerializedName("title")
    val title : String,
    @SerializedName("color")
    val color : String
)
