package app.usecase

import app.session.SessionException
import retrofit2.HttpException

class CompletableErrorMapper(private val useCase: BaseUseCase) : (Throwable) -> hf.a_2 {
    override fun invoke(t: Throwable): hf.a_2 =
        if (t is HttpException) {
            // Every HTTP error becomes a SessionException carrying the extracted message and the
            // status code.
            hf.a_2.error(SessionException(useCase.extractErrorMessage(t), t.code()))
        } else {
            hf.a_2.error(t)
        }
}
