package notifications.model

import com.google.gson.annotations.SerializedName

/** Number of unread notifications of this device. */
data class PushNotReadAmountResponse(@SerializedName("amount") val amount: Int)
