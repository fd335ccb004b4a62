package app.usecase

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meter.api.AuthorizationRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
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

    fun handleCompletableErrors(completable: Completable): pf.e_2 {
        // The same call is kept as the fallback, so after a token refresh the identical request
        // runs again.
        val fallback: Completable = completable
        return pf.e_2(completable, CompletableHttpErrorMapper(this, fallback))
    }

    fun <T> handleSingleErrors(single: Single<T>): sf.k_2<T> {
        val fallback: Single<T> = single
        // The same call is kept as the fallback, so the retry after a refresh repeats the
        // identical request.
        return sf.k_2(single, SingleHttpErrorMapper(this, fallback))
    }

    fun mapCompletableHttpErrors(resumeNext: pf.e_2): pf.e_2 {
        // Goes outside handleCompletableErrors: if a retried request fails again, its
        // HttpException reaches this mapper and becomes a SessionException.
        return pf.e_2(resumeNext, CompletableErrorMapper(this))
    }

    fun <T> mapSingleHttpErrors(single: Single<T>): sf.k_2<T> {
        // Goes outside handleSingleErrors, so HTTP failures left after the retry get a readable
        // message.
        return sf.k_2(single, SingleErrorMapper<T>(this))
    }

    @JvmName("handleSingleErrorsOf")
    fun <T> Single<T>.handleSingleErrors(): sf.k_2<T> = handleSingleErrors(this)

    @JvmName("mapSingleHttpErrorsOf")
    fun <T> Single<T>.mapSingleHttpErrors(): sf.k_2<T> = mapSingleHttpErrors(this)

    /**
     * Error handling of a request: after a 401 or a session message the session is renewed and the
     * request sent again, and HTTP errors left after that become a SessionException with the
     * server's message.
     */
    fun <T> handleErrors(single: Single<T>): Single<T> = mapSingleHttpErrors(handleSingleErrors(single))

    fun handleErrors(completable: Completable): Completable =
        mapCompletableHttpErrors(handleCompletableErrors(completable))

    /** Runs the request on the I/O scheduler and delivers its result on the main thread. */
    fun <T> applySchedulers(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun applySchedulers(completable: Completable): Completable =
        completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> subscribeOnIo(single: Single<T>): Single<T> = single.subscribeOn(Schedulers.io())

    fun <T> observeOnUi(single: Single<T>): Single<T> = single.observeOn(AndroidSchedulers.mainThread())

    // The names below are those the presenters use for the same two steps.
    fun <T> applySubscribeOn(single: Single<T>): Single<T> = subscribeOnIo(single)
    fun <T> applyObserveOn(single: Single<T>): Single<T> = observeOnUi(single)
    fun <T> observeOnMain(single: Single<T>): Single<T> = observeOnUi(single)
    fun <T> withSchedulers(single: Single<T>): Single<T> = applySchedulers(single)
    fun <T> schedule(single: Single<T>): Single<T> = applySchedulers(single)
    fun <T> scheduleSingle(single: Single<T>): Single<T> = applySchedulers(single)
    fun scheduleCompletable(completable: Completable): Completable = applySchedulers(completable)
    fun <T> wrapRequest(single: Single<T>): Single<T> = applySchedulers(single)
    fun <T> wrapSingle(single: Single<T>): Single<T> = applySchedulers(single)
    fun <T> finishSingle(single: Single<T>): Single<T> = applySchedulers(single)
    fun finishCompletable(completable: Completable): Completable = applySchedulers(completable)
    fun <T> observe(single: Single<T>): Single<T> = applySchedulers(single)
    fun <T> mapErrors(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> mapSingleErrors(single: Single<T>): Single<T> = handleErrors(single)
    fun mapCompletableErrors(completable: Completable): Completable = handleErrors(completable)
    fun <T> prepareSingle(single: Single<T>): Single<T> = handleErrors(single)
    fun prepareCompletable(completable: Completable): Completable = handleErrors(completable)
    fun <T> prepareRequest(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> prepare(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> checkResponse(single: Single<T>): Single<T> = handleErrors(single)
    fun checkResponse(completable: Completable): Completable = handleErrors(completable)
    fun <T> applyErrorHandling(single: Single<T>): Single<T> = handleErrors(single)
    fun handleApiErrors(completable: Completable): Completable = handleErrors(completable)
    fun <T> handleResponse(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> parseResponse(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> mapResponse(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> transform(single: Single<T>): Single<T> = handleErrors(single)
    fun <T> mapResult(single: Single<T>): Single<T> = handleErrors(single)

    /** Error handling and schedulers together. */
    fun <T> wrap(single: Single<T>): Single<T> = applySchedulers(handleErrors(single))

    /** Completes once the result is in; the repository has already stored what it needs. */
    fun <T> saveResult(single: Single<T>): Completable = single.ignoreElement()

    /**
     * Signs out: once the given call completes, the stored session is cleared. Runs on the I/O
     * scheduler and completes on the main thread.
     */
    fun logOut(completable: Completable): Completable =
        applySchedulers(completable.doOnComplete { authorizationRepository.clear() })
}
