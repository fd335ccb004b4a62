/*
 * Models a real-estate account as Gson reads it: typed info rows plus actions, with lookups that
 * pick rows by their type or actionInfo key. Each lookup takes the first match and yields null
 * when none exists.
 */
package app.realestate

import com.google.gson.annotations.SerializedName

data class RealEstateAccount(
  @SerializedName("info")
  val info: List<Info>,
  @SerializedName("actions")
  val actions: List<Action>
) {
  data class Info(
    @SerializedName("title")
    val title: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("status")
    val status: String?
  )

  data class Action(
    @SerializedName("title")
    val title: String,
    @SerializedName("disabled")
    val disabled: Boolean,
    @SerializedName("action_info")
    val actionInfo: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("data")
    val data: Data?
  ) {
    data class Data(
      @SerializedName("organization_id")
      val orgId: String,
      @SerializedName("account_id")
      val accountId: String
    ) {
      override fun toString(): String =
        "Data(orgId=$orgId, accountId=$accountId)"
    }

    override fun toString(): String =
      "Action(title=$title, disable=$disabled, info=$actionInfo, url=$url, data=$data)"
  }

  /**
   * Takes the first action whose actionInfo is "accounts.view"; null when there is no such action
   * or it has no data.
   */
  val accountId: String?
    get() = actions.firstOrNull { it.actionInfo == "accounts.view" }?.data?.accountId

  val accountNumber: Info?
    get() = info.firstOrNull { it.type == "account_number" }

  val flatAddress: Info?
    get() = info.firstOrNull { it.type == "flat_address" }

  // The lookup result is not returned.
  fun findFlatType() {
    info.firstOrNull { it.type == "flat_type" }
  }

  /**
   * Return type is inferred as Info?, the first row typed "organization_short_title" or null.
   */
  fun findOrgShortTitle() =
    info.firstOrNull { it.type == "organization_short_title" }
}
