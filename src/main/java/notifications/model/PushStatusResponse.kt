package notifications.model

import com.google.gson.annotations.SerializedName

/** Whether marking read changed anything. */
data class PushStatusResponse(@SerializedName("edited") val edited: Boolean)
