package app.profile

import com.google.gson.annotations.SerializedName
import entity.ProfileElement

/**
 * GET /2.0/profile: the groups of the user's profile.
 */
data class ProfileResponse(
    @SerializedName("elements") val elements: List<ProfileElement>?
)
