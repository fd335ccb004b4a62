/*
 * Implements AuthorizationRepository on ResidentApi and uses the PaymentRepository sessionStore
 * for the stored token, the login and clearing the session. Network results pass through the sf
 * and pf helpers with lambda classes. SaveResultLambda, SaveStateLambda and SaveSettingsLambda are
 * each given this repository, and login also passes its login string.
 */
package app.appeals

import app.account.DeleteUserStatus
import app.account.PasswordRequest
import app.api.ResidentApi
import app.api.session.Request
import app.meter.api.AuthorizationRepository
import app.meter.api.PaymentRepository
import app.login.LoginRequest
import io.reactivex.Completable
import io.reactivex.Single

class SessionRepository(
    private val api: ResidentApi,
    val sessionStore: PaymentRepository
) : AuthorizationRepository {

    override fun removeDevice(
        numberSession: String
    ): Completable {
        // The clearSession lambda is handed to pf.d with the logout Completable and is not run
        // here; clear() runs it directly.
        return pf.d(api.logout(numberSession)) {
            sessionStore.clearSession()
        }
    }

    override fun refreshToken(): Single<Any> {
        // The token is read once, when refreshToken is called, not when the returned Single is
        // subscribed.
        val request = Request(
            token = sessionStore.getToken()
        )
        return sf.i_2(
            sf.e_2(api.remakeSession(request), SaveResultLambda(this)),
            GetResultLambda
        )
    }

    /**
     * The confirmPassword argument is sent as password in a delete-user request.
     */
    override fun deleteHometown(confirmPassword: String): Single<DeleteUserStatus> {
        val request = PasswordRequest(
            password = confirmPassword
        )
        return sf.i_2(api.deleteUser(request), MapToModelLambda)
    }

    /**
     * The login is read when the request is built, not when it is sent.
     */
    override fun changePassword(oldPassword: String, newPassword: String): Completable {
        val request = LoginRequest(
            login = sessionStore.getLogin(),
            oldPassword = oldPassword,
            newPassword = newPassword
        )
        return pf.b_2(
            sf.e_2(api.changePassword(request), SaveStateLambda(this))
        )
    }

    override fun login(login: String, password: String): Single<List<Any>> {
        val body = app.auth.LoginRequest(
            login = login,
            password = password
        )
        // The login argument, not the stored one, goes to SaveSettingsLambda, and
        // NullSafeListLambda shapes the final list.
        return sf.i_2(
            sf.e_2(api.authenticate(body), SaveSettingsLambda(this, login)),
            NullSafeListLambda
        )
    }

    override fun clear() {
        sessionStore.clearSession()
    }
}
