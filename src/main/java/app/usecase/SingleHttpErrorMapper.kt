package app.usecase

import app.session.SessionException
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class SingleHttpErrorMapper<T>(private val useCase: BaseUseCase, private val fallback: Single<T>) : (Throwable) -> Single<T> {
    override fun invoke(t: Throwable): Single<T> =
        if (t is HttpException && t.code() == 401) {
            // An expired session, whatever the body: get a new token, then run the original
            // request again
            sf.g_2(useCase.authorizationRepository.refreshToken(), ReturnSingleLambda(fallback))
        } else if (t is HttpException) {
            // A missing response or body gives an empty string, which JSONObject rejects, so that
            // case ends in the outer catch.
            val str = t.response()?.errorBody()?.string().orEmpty()
            try {
                val jObjError = JSONObject(str)
                try {
                    // getString throws when "message" is absent, so such a body ends in the inner catch.
                    val unauthorizedFound = SessionException.messages.contains(jObjError.getString("message"))
                    // session errors: get a new token, then run the original request again
                    if (unauthorizedFound)  {
                        sf.g_2(useCase.authorizationRepository.refreshToken(), ReturnSingleLambda(fallback))
                    } else {
                        Single.error(SessionException(jObjError.getString("message"), t.code()))
                    }
                } catch (e: JSONException) {
                    Single.error(JSONException(jObjError.toString()))
                }
            } catch (e: JSONException) {
                // A body that is not JSON: the raw text becomes the SessionException message, and
                // the HTTP code is kept.
                Single.error(SessionException(str, t.code()))
            }
        } else {
            // Errors that are not HTTP errors pass through unchanged.
            Single.error(t)
        }
}
