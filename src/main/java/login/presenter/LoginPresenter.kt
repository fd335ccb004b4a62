/*
 * Holds the login and account-linking use cases and turns any failure from the login flow into
 * feedback on the view through handleError. The submit, account and error action classes all call
 * back into this presenter. Its view may be absent, so each view call is skipped when no view is
 * attached.
 */
package login.presenter

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.session.SessionException
import app.usecase.ApiErrorUseCase
import app.usecase.LinkAccountUseCase
import org.json.JSONObject
import retrofit2.HttpException
import ui.base.BasePresenter

class LoginPresenter<V : LoginView>(
    val authorizationUseCase: ApiErrorUseCase,
    val accountsUseCase: LinkAccountUseCase
) : BasePresenter<V>(), Presenter<V> {

    companion object {
        /**
         * Chooses feedback by error type: HTTP failures show the server's message,
         * SessionException texts map to a field error or a general message, and anything else
         * becomes a connection notice or the raw message.
         */
        fun handleError(presenter: LoginPresenter<LoginView>, error: Throwable) {
            when (error) {
                is HttpException -> {
                    // A body that is not JSON with a "message" key shows default_error.
                    // A missing body shows nothing.
                    error.response()?.errorBody()?.string()?.let {
                        val serverMessage = runCatching { JSONObject(it).getString("message") }.getOrNull()
                        presenter.view?.showMessage(message = serverMessage ?: BaseApp.instance.getString(R.string.default_error))
                    }
                }
                is SessionException -> {
                    // Messages are matched by exact equality against the same localized strings
                    // that the validation code throws, so both sides must read the same resources.
                    BaseApp.instance.run {
                        val defaultError = getString(R.string.default_error)
                        val emptyEmail = getString(R.string.error_empty_email)
                        val emptyPassword = getString(R.string.error_empty_password)
                        val notEmail = getString(R.string.error_login_is_not_email)
                        val wrongPassword = getString(R.string.error_wtong_password)
                        val wrongLogin = getString(R.string.error_wrong_login)

                        val message = error.message

                        // При изменении сообщений, проверить в этом коде на эквиваленность сообщений
                        // 1 — поле email, 2 — поле пароля
                        presenter.view?.run {
                            // A text with no match, such as the accounts_empty message raised when
                            // login returns no accounts, falls through to showMessage.
                            when (message) {
                                emptyEmail -> showFieldError(fieldView = 1, errorMessage = emptyEmail)
                                notEmail -> showFieldError(fieldView = 1, errorMessage = notEmail)
                                emptyPassword -> showFieldError(fieldView = 2, errorMessage = emptyPassword)
                                wrongPassword -> showFieldError(fieldView = 2, errorMessage = wrongPassword)
                                wrongLogin -> showFieldError(fieldView = 1, errorMessage = wrongLogin)
                                else -> showMessage(message = error.message ?: defaultError)
                            }
                        }
                    }
                }
                else -> {
                    // A null message turns into the text "null" here.
                    val errorText = error.message.toString()

                    // A case-insensitive substring hit from the shared network list shows the
                    // connection error screen instead of the message text.
                    if (BasePresenter.networkErrorComponentsOfMessage.any { errorText.contains(it, ignoreCase = true) }) {
                        presenter.view?.showErrorInternetConnection()
                    } else {
                        presenter.view?.showMessage(message = errorText)
                    }
                }
            }
        }

        const val DEFAULT_VALUE = 0
    }

}
