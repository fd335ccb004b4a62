/*
 * Turns an HttpException into a failed Completable with a SessionException that holds the
 * extracted server message and the status code; any other error fails unchanged.
 */
package app.usecase

import app.session.SessionException
import io.reactivex.Completable
import retrofit2.HttpException

class CompletableErrorMapper(private val useCase: BaseUseCase) : (Throwable) -> Completable {
    override fun invoke(t: Throwable): Completable =
        if (t is HttpException) {
            Completable.error(SessionException(useCase.extractErrorMessage(t), t.code()))
        } else {
            Completable.error(t)
        }
}
