/*
 * Outgoing reading for one slot. ValueGet reads the ID as Long but this class takes an Int, so
 * copying one needs an explicit narrowing.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class ValuePost(
    @SerializedName("systemCatalogBetID")
    val systemCatalogBetID: Int,
    @SerializedName("newValue")
    val newValue: Double?
)
