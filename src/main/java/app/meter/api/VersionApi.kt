package app.meter.api

import app.update.Version
import io.reactivex.Single

/**
 * Versions for the update check at start.
 */
interface VersionApi {

    /** The current and critical versions the server names. */
    fun loadCurrent(): Single<Version>

    /** The version of the installed app. */
    fun loadTarget(): Single<String>

    /** Time (ms) of the last update check. */
    fun lastCheckTime(): Long

    /** Stores now as the time of the last update check. */
    fun saveCheckTime()
}
