/*
 * Keeps a presenter's view and its Rx subscriptions, and turns errors into view actions. A
 * presenter calls attach, then subscribes through safeSubscribe, which runs the source on
 * yf.a_2.a, delivers results on the Android main thread and adds the disposable to the shared
 * CompositeDisposable. detach drops the view and disposes that container. onBaseError maps
 * session, HTTP, composite and other errors to a login redirect, a message dialog or the
 * connection-error screen, and each view call is a safe call.
 */
package ui.base

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.session.SessionException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException

/**
 * Base class for all of the mvp presenters.
 */
abstract class BasePresenter<View : BaseView> {

    /**
     * Set between attach and detach; while it is null, every view call in this class does nothing.
     */
    var view: View? = null

    private val compositeDisposable = CompositeDisposable()

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    open fun attach(view: View) {
        this.view = view
    }

    fun clearCompositeDisposable() {
        compositeDisposable.clear()
    }

    open fun detach() {
        this.view = null
        if (!compositeDisposable.isDisposed) {
            // Once disposed, the container disposes anything added later at once, so subscriptions
            // made after detach never run; clearCompositeDisposable is the reusable reset.
            compositeDisposable.dispose()
        }
    }

    fun onBaseError(error: Throwable) {
        when (error) {
            is SessionException -> {
                // Checks run in order and the first match wins: a listed message, either literal
                // message or code 401 all lead to login before the file-type check.
                if (SessionException.messages.contains(error.message.toString())) {
                    view?.goToLoginScreen()
                } else if (error.message.toString() == "Token not be empty") {
                    view?.goToLoginScreen()
                } else if (error.message.toString() == "rpc error: code = Unknown desc = Unexpected Organization-Id or Account-Id") {
                    view?.goToLoginScreen()
                } else if (error.code == 401) {
                    view?.goToLoginScreen()
                } else if (error.message.toString().trim().equals("file type is not allowed", true)) {
                    view?.showMessage(
                        null,
                        BaseApp.instance.getString(R.string.error_file_type_is_not_allowed)
                    )
                } else {
                    view?.showMessage(null, error.message.toString())
                }
            }
            is HttpException -> {
                // The raw body text is shown as is; only a missing response or body falls back to
                // error_default.
                val message = error.response()?.errorBody()?.string()
                    ?: BaseApp.instance.getString(R.string.error_default)
                view?.showMessage(null, message)
            }
            is CompositeException -> {
                // Only the first HttpException inside the composite is used; without one, the
                // composite's own message is shown.
                val httpException = error.exceptions.firstOrNull { it is HttpException } as HttpException?
                if (httpException != null) {
                    val message = httpException.response()?.errorBody()?.string()
                        ?: BaseApp.instance.getString(R.string.error_default)
                    val view = view
                    if (view != null) {
                        view.showMessage(null, message)
                        return
                    }
                }
                view?.showMessage(null, error.message)
            }
            else -> {
                val msg = error.message.toString()
                // Case-insensitive substring match, so "connect timeout" counts as a network
                // error; a null message becomes the text "null".
                if (networkErrorComponentsOfMessage.any { msg.contains(it, ignoreCase = true) }) {
                    view?.showErrorInternetConnection()
                } else {
                    view?.showMessage(null, msg)
                }
            }
        }
    }

    fun <T> Single<T>.safeSubscribe(
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        compositeDisposable.add(
            this
                .subscribeOn(yf.a_2.a)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError)
        )
    }

    fun Completable.safeSubscribe(
        onCompletable: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        compositeDisposable.add(
            this
                .subscribeOn(yf.a_2.a)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onCompletable, onError)
        )
    }

    /**
     * The same subscriptions called with the source as first argument, as most presenters call
     * them.
     */
    @JvmName("safeSubscribeSingle")
    fun <T> safeSubscribe(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        source.safeSubscribe(onSuccess, onError)
    }

    @JvmName("safeSubscribeCompletable")
    fun safeSubscribe(source: Completable, onCompletable: () -> Unit, onError: (Throwable) -> Unit) {
        source.safeSubscribe(onCompletable, onError)
    }

    companion object {
        private const val NETWORK_ERROR =
            "Unable to resolve host \"api.backend.example\": No address associated with hostname"
        val networkErrorComponentsOfMessage =
            listOf(
                "Unable to resolve host",
                "No address associated with hostname",
                "timeout",
            )
    }
}
