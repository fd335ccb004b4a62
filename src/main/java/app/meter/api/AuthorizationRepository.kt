package app.meter.api

import app.account.DeleteUserStatus
import io.reactivex.Completable

/**
 * Sign-in and session calls of the account (SessionRepository).
 */
interface AuthorizationRepository {

    /** Signs in and stores the session; emits the accounts of the response. */
    fun login(login: String, password: String): hf.j_2<List<Any>>

    /** Renews the session id from the stored token. */
    fun refreshToken(): hf.j_2<Any>

    fun changePassword(oldPassword: String, newPassword: String): Completable

    /** Deletes the user after checking the password. */
    fun deleteHometown(confirmPassword: String): hf.j_2<DeleteUserStatus>

    /** Logs out the session of the given token. */
    fun removeDevice(token: String): Completable

    /** Clears the stored session without a call. */
    fun clear()
}
