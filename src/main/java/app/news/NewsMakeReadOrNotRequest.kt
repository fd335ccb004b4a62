/*
 * Gson body that carries a list of news ids under the "ads_ids" key.
 */
package app.news

import com.google.gson.annotations.SerializedName

data class NewsMakeReadOrNotRequest(
    @SerializedName("ads_ids") val adsIds: List<Long>
)
