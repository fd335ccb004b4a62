package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Form fields; showPayBtn is 1 when the pay button may be shown, and notes names the card logos.
 */
data class Settings (
  @SerializedName("label") val label: Label,
  @SerializedName("account") val account: Account,
  @SerializedName("table") val table: Table,
  @SerializedName("unit") val unit: Unit = Unit(),
  @SerializedName("sum") val sum: Sum,
  @SerializedName("surcharge") val surcharge: Surcharge,
  @SerializedName("rate") val rate: Rate,
  @SerializedName("showPayBtn") val showPayBtn: Int,
  @SerializedName("meta") val meta: Meta,
  @SerializedName("notes") val notes: List<String>? = null
)
