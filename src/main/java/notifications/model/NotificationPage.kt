package notifications.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the notification history.
 */
data class NotificationPage(
    @SerializedName("pushes") val items: List<NotificationItem>,
    @SerializedName("available_pages") val availablePages: Int,
    @SerializedName("amount_of_pushes") val amountOfPushes: Int
)
