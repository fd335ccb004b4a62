/*
 * Overwrites the stored token and session id from the response. Unlike a sign-in, it leaves the
 * stored login as it is.
 */
package app.appeals

import app.login.LoginResponse

/**
 * Stores the token and session id the server gives after a password change.
 */
class SaveStateLambda(private val repository: SessionRepository) : (LoginResponse) -> Unit {
    override fun invoke(response: LoginResponse) {
        repository.sessionStore.setToken(response.token)
        repository.sessionStore.setSessionId(response.sessionId)
    }
}
