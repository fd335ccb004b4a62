/*
 * Overwrites only the stored session id with the response's. The token and the other session
 * values stay as they were.
 */
package app.appeals

import app.api.session.Response

/**
 * Stores the renewed session id.
 */
class SaveResultLambda(private val repository: SessionRepository) : (Response) -> Unit {
    override fun invoke(response: Response) {
        repository.sessionStore.setSessionId(response.sessionId)
    }
}
