package app.usecase

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meter.api.AuthorizationRepository
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

abstract class BaseUseCase(val authorizationRepository: AuthorizationRepository) {

    // "message" of a JSON error body, else the raw body, else the default error text
    fun extractErrorMessage(e: HttpException): String =
        e
            .response()?.errorBody()
            ?.string()
            ?.let {
                try {
                    JSONObject(it).getString("message")
                } catch (ex: JSONException) {
                    it
                }
            } ?: BaseApp.instance.getString(R.string.error_default)

    fun handleCompletableErrors(completable: hf.a_2): pf.e_2 {
        // The same call is kept as the fallback, so after a token refresh the identical request
        // runs again.
        val fallback: hf.a_2 = completable
        return pf.e_2(completable, CompletableHttpErrorMapper(this, fallback))
    }

    fun <T> handleSingleErrors(single: hf.j_2<T>): sf.k_2<T> {
        val fallback: hf.j_2<T> = single
        // The same call is kept as the fallback, so the retry after a refresh repeats the
        // identical request.
        return sf.k_2(single, SingleHttpErrorMapper(this, fallback))
    }

    fun mapCompletableHttpErrors(resumeNext: pf.e_2): pf.e_2 {
        // Goes outside handleCompletableErrors: if a retried request fails again, its
        // HttpException reaches this mapper and becomes a SessionException.
        return pf.e_2(resumeNext, CompletableErrorMapper(this))
    }

    fun <T> mapSingleHttpErrors(single: hf.j_2<T>): sf.k_2<T> {
        // Goes outside handleSingleErrors, so HTTP failures left after the retry get a readable
        // message.
        return sf.k_2(single, SingleErrorMapper<T>(this))
    }
}
