/*
 * Holds the current and critical version strings, read by Gson from snake_case JSON keys.
 */
package app.update

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("current_version")
    val currentVersion: String,
    @SerializedName("critical_version")
    val criticalVersion: String
)
