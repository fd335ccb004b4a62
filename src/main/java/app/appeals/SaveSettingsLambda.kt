/*
 * Writes three values into the shared session store in this order: token, session id, then the
 * login given to the constructor rather than one taken from the response.
 */
package app.appeals

import app.auth.LoginResponse

/**
 * Stores the session of a sign-in: token, session id and the login it was made with.
 */
class SaveSettingsLambda(private val repository: SessionRepository, private val login: String) : (LoginResponse) -> Unit {
    override fun invoke(response: LoginResponse) {
        with(repository.sessionStore) {
            setToken(response.token)
            setSessionId(response.sessionId)
            setLogin(login)
        }
    }
}
