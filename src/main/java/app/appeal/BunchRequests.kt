/*
 * Gson-mapped response holding a list of requests and an optional add button.
 */
package app.appeal

import com.google.gson.annotations.SerializedName
import forms.Button2

data class BunchRequests(
    @SerializedName("data")
    val data: List<Request>,
    @SerializedName("addButton")
    val addButton: Button2?
)
