/*
 * Reads the version name of the installed app from the package manager, with the application
 * instance as its context.
 */
package imageload

import app.selratra.ru.selratra.presentation.app.BaseApp

/**
 * The version name of the installed app ("" when the package manager does not know it).
 */
fun getAppVersion(): String {
    val app = BaseApp.instance
    return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
}
