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
         * Returns -1, 0 or 1 at the first differing part. Only the client's parts are walked, so
         * extra server parts are ignored: 1.2 against 1.2.5 gives 0, while 1.2.1 against 1.2 gives
         * 1.
         */
        fun compare(clientVersion: List<String>, serverVersion: List<String>): Int {
            clientVersion.indices.forEach { i ->
                // missing or non-numeric parts count as 0
                if (clientVersion[i].toIntOrNull() ?: 0 < serverVersion.getOrNull(i)?.toIntOrNull() ?: 0) {
                    return -1
                } else if (clientVersion[i].toIntOrNull() ?: 0 > serverVersion.getOrNull(i)?.toIntOrNull() ?: 0) {
                    return 1
                }
            }
            return 0
        }
    }
}
