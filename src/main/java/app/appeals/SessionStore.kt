/*
 * Keeps the session id, token, login and organization address in the account's SharedPreferences
 * under fixed keys. Each getter returns "" when the key is absent. Setters write with apply(),
 * which commits in the background. User and organization ids are delegated to AccountPrefs
 * accessors.
 */
package app.appeals

import app.meter.api.PaymentRepository
import app.meters.AccountPrefs

class SessionStore(private val preferences: AccountPrefs) : PaymentRepository {

    override fun getSessionId(): String {
        return preferences.sharedPreferences().getString("SESSION_ID", null) ?: ""
    }

    override fun getToken(): String {
        return preferences.sharedPreferences().getString("TOKEN", null) ?: ""
    }

    override fun getLogin(): String {
        // The login is stored as given and trimmed only on read, so "  bob " reads back as "bob".
        return (preferences.sharedPreferences().getString("login", null) ?: "").trim()
    }

    override fun setToken(token: String) {
        preferences.sharedPreferences().edit().putString("TOKEN", token).apply()
    }

    override fun setSessionId(sId: String) {
        preferences.sharedPreferences().edit().putString("SESSION_ID", sId).apply()
    }

    override fun setLogin(login: String) {
        preferences.sharedPreferences().edit().putString("login", login).apply()
    }

    override fun clearSession() {
        preferences.clear2()
    }

    override fun getUserId() = preferences.getAccountId().orEmpty()

    override fun getOrganizationId() =
        preferences.getOrganizationId().orEmpty()

    override fun setUserId(value: String) = preferences.setAccountId(value)

    override fun setOrganizationId(id: String) = preferences.setOrganizationId(id)

    override fun setOrganizationAddress(address: String) = preferences.setOrganizationAddress(address)

    /**
     * Read straight from the ORGANIZATION_ADDRESS key, while writes go through
     * setOrganizationAddress.
     */
    override fun getOrganizationAddress() =
        preferences.sharedPreferences().getString("ORGANIZATION_ADDRESS", null).orEmpty()
}
