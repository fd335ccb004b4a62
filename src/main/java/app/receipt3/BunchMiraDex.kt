/*
 * Gson model for a JSON object whose "items" array may be absent.
 */
package app.receipt3

import com.google.gson.annotations.SerializedName

data class BunchMiraDex(
    @SerializedName("items")
    val items: List<MiraDex>?
)
