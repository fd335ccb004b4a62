/*
 * Chooses an UpdateState by comparing the app's dotted version with the server's current and
 * critical versions, and by checking whether a week has passed since the last check.
 */
package app.usecase

import app.update.UpdateState
import app.update.Version

class VersionStatusChecker(private val versionUseCase: VersionUseCase) : (Version, String) -> UpdateState {

    override fun invoke(versionServer: Version, versionMobile: String): UpdateState {
        val version = versionMobile.split(".")
        val criticalParts = versionServer.criticalVersion.split(".")
        val currentParts = versionServer.currentVersion.split(".")
        // compare gives -1 when the app is behind: app 1.2 against current 1.3 gives -1.
        val isCurrent = VersionUseCase.compare(version, currentParts)
        val isCritical = VersionUseCase.compare(version, criticalParts)
        // at least one week since the last check
        val hasUpdatePeriod = System.currentTimeMillis() - versionUseCase.api.lastCheckTime() >= 7 * 24 * 60 * 60 * 1000

        // Cases are tested in order: app 1.0 with current 1.2 and critical 1.1 gives Failed,
        // because the current check comes first; being behind only the critical version gives
        // Loading, and only after a week; every other case gives Idle.
        return when {
            isCurrent == -1 ->  UpdateState.Failed
            isCritical == -1 && hasUpdatePeriod ->  UpdateState.Loading
            isCritical == 0 ->  UpdateState.Idle
            else -> UpdateState.Idle
        }
    }
}
