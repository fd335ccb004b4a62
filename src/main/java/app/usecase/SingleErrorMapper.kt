/*
 * For a Single, an HttpException becomes a SessionException with the extracted server message and
 * the status code; any other error fails unchanged.
 */
package app.usecase

import app.session.SessionException
import io.reactivex.Single
import retrofit2.HttpException

class SingleErrorMapper<T>(private val useCase: BaseUseCase) : (Throwable) -> Single<T> {
    override fun invoke(t: Throwable): Single<T> =
        if (t is HttpException) {
            Single.error(SessionException(useCase.extractErrorMessage(t), t.code()))
        } else {
            Single.error(t)
        }
}
