/*
 * Stateless: a null account list becomes a new empty list, and any other list is returned as is.
 */
package app.appeals

import app.auth.LoginResponse

/**
 * The accounts of a sign-in response; none gives an empty list.
 */
object NullSafeListLambda : (LoginResponse) -> List<Any> {
    override fun invoke(response: LoginResponse): List<Any> = response.accounts ?: emptyList()
}
