package usecase

import app.meter.response.MetersResponse
import app.usecase.FlagRequestUseCase
import requests.RequestResult

/**
 * Turns the answer to sent readings into a result with its message, and flags the use case so the
 * history tab reloads.
 */
class MetersResultMapper(private val useCase: FlagRequestUseCase) : (MetersResponse) -> RequestResult {

    override fun invoke(response: MetersResponse): RequestResult {
        useCase.flagged = true
        return RequestResult(response.message.orEmpty())
    }
}
