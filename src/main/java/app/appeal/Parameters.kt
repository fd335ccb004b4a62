/*
 * Gson-mapped request parameters: a title and the buttons shown for it.
 */
package app.appeal

import com.google.gson.annotations.SerializedName
import forms.Button2

data class Parameters(
    @SerializedName("title")
    val title: String,
    @SerializedName("buttons")
    val buttons: List<Button2>
)
