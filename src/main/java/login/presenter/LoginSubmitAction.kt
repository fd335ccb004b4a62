/*
 * Validates the entered credentials and starts the login request, routing both outcomes into the
 * presenter's callback objects.
 */
package login.presenter

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.session.SessionException
import app.usecase.ApiErrorUseCase
import io.reactivex.Single
import sf.i_2
import utils.hideKeyboard

class LoginSubmitAction(val activity: LoginActivity) : Function2<String, String, Unit> {
    override fun invoke(email: String, password: String) {
        hideKeyboard(activity.loginCredentialsView)
        (activity.presenter as LoginPresenter<LoginView>).apply {
            // Progress is shown before validation; OnLoginError or the account callbacks hide it
            // later.
            view?.showProgress(true)
            // Checks run in order, so email "user" with an empty password reports NotEmail, not
            // EmptyPassword.
            val validation = when {
                email.isEmpty() -> ApiErrorUseCase.ValidationResult.EmptyEmail
                !email.contains("@") -> ApiErrorUseCase.ValidationResult.NotEmail
                password.isEmpty() -> ApiErrorUseCase.ValidationResult.EmptyPassword
                else -> ApiErrorUseCase.ValidationResult.Valid
            }
            // Validation failures become failed Singles carrying a SessionException with code -1,
            // so they reach OnLoginError and handleError's field mapping through the same
            // subscription as real login errors.
            val request = when (validation) {
                is ApiErrorUseCase.ValidationResult.EmptyEmail ->
                    Single.error(SessionException(BaseApp.instance.getString(R.string.error_empty_email), -1))
                is ApiErrorUseCase.ValidationResult.EmptyPassword ->
                    Single.error(SessionException(BaseApp.instance.getString(R.string.error_empty_password), -1))
                is ApiErrorUseCase.ValidationResult.NotEmail ->
                    Single.error(SessionException(BaseApp.instance.getString(R.string.error_login_is_not_email), -1))
                is ApiErrorUseCase.ValidationResult.Valid ->
                    authorizationUseCase.applySchedulers(
                            authorizationUseCase.authorizationRepository.login(email, password))
            }
            // Accounts returned by the request are converted with AccountsMapper and handed to
            // OnAccountsLoaded, which links the first one.
            safeSubscribe(
                    i_2(request, AccountsMapper),
                    OnAccountsLoaded(this),
                    OnLoginError(this))
        }
    }
}
