package notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Marks notifications read, by numeric id (idNoty) or by uuid (idPush).
 */
data class PushIdsRequest(
    @SerializedName("idNoty") val idNoty: List<Long>?,
    @SerializedName("idPush") val idPush: List<String>?
)
