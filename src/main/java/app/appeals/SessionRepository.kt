package app.appeals

import app.account.PasswordRequest
import app.api.ResidentApi
import app.api.session.Request
import app.meter.api.AuthorizationRepository
import app.meter.api.PaymentRepository
import app.password.LoginRequest

class SessionRepository(
    private val api: ResidentApi,
    val sessionStore: PaymentRepository
) : AuthorizationRepository {

    override fun loadCatalog(
        numberSession: String
    ): hf.a_2 {
        // The logout call is paired with a lambda that clears the locally stored session.
        return pf.d(api.logout(numberSession)) {
            sessionStore.clearSession()
        }
    }

    override fun fetchProfile(): hf.j_2<Any> {
        // Uses whatever session is stored at call time.
        val request = Request(
            replacedSession = sessionStore.getSession()
        )
        return sf.i_2(
            sf.e_2(api.remakeSession(request), SaveResultLambda(this)),
            GetResultLambda
        )
    }

    /**
     * The confirmPassword argument is sent as userCode in a delete-user request.
     */
    override fun changePassword(confirmPassword: String): hf.j_2<Any> {
        val request = PasswordRequest(
            userCode = confirmPassword
        )
        return sf.i_2(api.deleteUser(request), MapToModelLambda)
    }

    /**
     * The session id is read when the request is built, not when it is sent.
     */
    override fun submitRequest(oldPassword: String, newPassword: String): hf.a_2 {
        val request = LoginRequest(
            sessionId = sessionStore.getSessionId(),
            oldPassword = oldPassword,
            newPassword = newPassword
        )
        return pf.b_2(
            sf.e_2(api.changePassword(request), SaveStateLambda(this))
        )
    }

    override fun signIn(login: String, password: String): hf.j_2<Any> {
        val body = app.auth.LoginRequest(
            login = login,
            password = password
        )
        // The login is passed to SaveSettingsLambda along with this repository.
        return sf.i_2(
            sf.e_2(api.authenticate(body), SaveSettingsLambda(this, login)),
            NullSafeListLambda
        )
    }

    /**
     * Local only: the stored session is cleared without any API call.
     */
    override fun clear() {
        sessionStore.clearSession()
    }
}
