package app.usecase

import app.session.SessionException
import io.reactivex.Completable
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class CompletableHttpErrorMapper(private val useCase: BaseUseCase, private val fallback: Completable) : (Throwable) -> Completable {
    override fun invoke(t: Throwable): Completable =
        if (t is HttpException && t.code() == 401) {
            // An expired session, whatever the body: get a new token, then run the original
            // request again
            sf.h_2(useCase.authorizationRepository.refreshToken(), ReturnCompletableLambda(fallback))
        } else if (t is HttpException) {
            // With no response or no error body this is the empty string, which JSONObject
            // rejects, so the outer catch handles it.
            val str = t.response()?.errorBody()?.string().orEmpty()
            try {
                val jObjError = JSONObject(str)
                try {
                    // getString throws when "message" is absent, so such a body ends in the inner catch.
                    val unauthorizedFound = SessionException.messages.contains(jObjError.getString("message"))
                    // session errors: get a new token, then run the original request again
                    if (unauthorizedFound)  {
                        sf.h_2(useCase.authorizationRepository.refreshToken(), ReturnCompletableLambda(fallback))
                    } else {
                        Completable.error(SessionException(jObjError.getString("message"), t.code()))
                    }
                } catch (e: JSONException) {
                    Completable.error(JSONException(jObjError.toString()))
                }
            } catch (e: JSONException) {
                // A body that is not JSON: the raw text becomes the SessionException message, with
                // the HTTP status code.
                Completable.error(SessionException(str, t.code()))
            }
        } else {
            // Errors that are not HTTP errors are passed on unchanged.
            Completable.error(t)
        }
}
