/*
 * One reading slot of a received meter, keyed by systemCatalogBetID; its title, current value and
 * details may each be null.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class ValueGet(
    @SerializedName("systemCatalogBetID")
    val systemCatalogBetID: Long,
    @SerializedName("title")
    val title: String?,
    @SerializedName("value")
    val value: Double?,
    @SerializedName("details")
    val details: String?,
)
