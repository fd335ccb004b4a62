package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository
import app.meter.api.PaymentRepository
import app.meter.api.VersionApi

class VersionUseCase(
        authorizationRepository: AuthorizationRepository,
        val api: VersionApi,
        val config: PaymentRepository,
        val store: AccountRepository) : BaseUseCase(authorizationRepository) {

    fun checkLastVersion(): Boolean = true

    companion object {
        /**
         * Returns -1, 0 or 1 at the first differing part. The parts of the longer version are all
         * walked: 1.2 against 1.2.5 gives -1, and 1.2.1 against 1.2 gives 1.
         */
        fun compare(clientVersion: List<String>, serverVersion: List<String>): Int {
            (0 until maxOf(clientVersion.size, serverVersion.size)).forEach { i ->
                // missing or non-numeric parts count as 0
                if (clientVersion.getOrNull(i)?.toIntOrNull() ?: 0 < serverVersion.getOrNull(i)?.toIntOrNull() ?: 0) {
                    return -1
                } else if (clientVersion.getOrNull(i)?.toIntOrNull() ?: 0 > serverVersion.getOrNull(i)?.toIntOrNull() ?: 0) {
                    return 1
                }
            }
            return 0
        }
    }
}
