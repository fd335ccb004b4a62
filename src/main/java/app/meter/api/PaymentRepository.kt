/*
 * Synchronous String getters and setters for the session, plus clearSession. Getters return
 * String, not String?, so an unset value still comes back non-null.
 */
package app.meter.api

/**
 * The stored session: token, session id, login, and the chosen account and organization
 * (SessionStore).
 */
interface PaymentRepository {
    fun getSessionId(): String
    fun getToken(): String
    fun getLogin(): String
    fun setToken(token: String)
    fun setSessionId(sId: String)
    fun setLogin(login: String)
    fun clearSession()
    fun getUserId(): String
    fun getOrganizationId(): String
    fun setUserId(value: String)
    fun setOrganizationId(id: String)
    fun setOrganizationAddress(address: String)
    fun getOrganizationAddress(): String
}
