/*
 * Gson-mapped meter entry in a response: identity, type, number and unit, lock state with its type
 * and optional messages, two action buttons, and optional per-slot readings. Gson sets fields by
 * reflection, so the non-null Kotlin types here are not checked against missing JSON keys.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class MeterGet(
    @SerializedName("ID")
    val id : String,
    @SerializedName("type")
    val type : String,
    @SerializedName("number")
    val number : String,
    @SerializedName("unit")
    val unit : String,
    @SerializedName("lock")
    val lock : Boolean,
    @SerializedName("lockType")
    val lockType : String,
    @SerializedName("lockMessages")
    val lockMessages : List<String>?,
    @SerializedName("requestBtn")
    val requestButton : ButtonGet,
    @SerializedName("appealsBtn")
    val appealsButton : ButtonGet,
    @SerializedName("values")
    val values : List<ValueGet>?
    )
