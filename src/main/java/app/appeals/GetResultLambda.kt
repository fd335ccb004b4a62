/*
 * A stateless function object that reads only the response's session id.
 */
package app.appeals

import app.api.session.Response

/**
 * The renewed session id of a remakeSessionID response.
 */
object GetResultLambda : (Response) -> Any {
    override fun invoke(response: Response): Any = response.sessionId
}
