/*
 * Gathers the values the update check compares: the server's version record for the platform
 * "android", the installed version name, and a timestamp kept in shared preferences under one key.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.VersionApi
import app.prefs.PrefsHolder
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.update.Version
import io.reactivex.Single

/**
 * Versions for the update check: the server's current and critical versions, the installed app's
 * version (android:versionName of the manifest), and the time of the last check.
 */
class SyncStateStore(
    private val api: ResidentApi,
    private val updatingSharedPreferences: PrefsHolder
) : VersionApi {

    override fun loadCurrent(): Single<Version> = api.getVersion("android")

    /**
     * Reads the package info of the app's own package. When it has no version name, the lambda
     * throws IllegalStateException instead of returning a value.
     */
    override fun loadTarget(): Single<String> = sf.a_2 {
        val app = BaseApp.instance
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
            ?: throw IllegalStateException("The manifest has no android:versionName")
    }

    /**
     * Returns 0 when no check was ever saved, so the first comparison treats the last check as the
     * epoch.
     */
    override fun lastCheckTime(): Long =
        updatingSharedPreferences.sharedPreferences.getLong(LAST_CHECK_TIME, 0L)

    /**
     * Stores the current wall-clock time in ms. apply writes to disk in the background, but a read
     * right after still sees the new value in memory.
     */
    override fun saveCheckTime() =
        updatingSharedPreferences.sharedPreferences.edit().putLong(LAST_CHECK_TIME, System.currentTimeMillis()).apply()

    companion object {
        const val LAST_CHECK_TIME = "LAST_VERSION_CHECK_TIME"
    }
}
