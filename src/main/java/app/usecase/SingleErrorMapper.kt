package app.usecase

import app.session.SessionException
import retrofit2.HttpException

class SingleErrorMapper<T>(private val useCase: BaseUseCase) : (Throwable) -> hf.j_2<T> {
    override fun invoke(t: Throwable): hf.j_2<T> =
        if (t is HttpException) {
            // Every HTTP error becomes a SessionException carrying the extracted message and the
            // status code.
            hf.j_2.error(SessionException(useCase.extractErrorMessage(t), t.code()))
        } else {
            hf.j_2.error(t)
        }
}
