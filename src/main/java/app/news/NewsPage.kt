/*
 * One Gson-mapped page of news items, together with the total page count and news count.
 */
package app.news

import com.google.gson.annotations.SerializedName

data class NewsPage(
    @SerializedName("news") var items: List<NewsItem>,
    @SerializedName("available_pages") var availablePages: Int,
    @SerializedName("amount_of_news") var amountOfNews: Int
)
