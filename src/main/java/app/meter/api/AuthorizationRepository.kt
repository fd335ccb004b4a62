/*
 * Session-level account calls as RxJava types; only clear returns plain Unit and finishes
 * synchronously.
 */
package app.meter.api

import app.account.DeleteUserStatus
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Sign-in and session calls of the account (SessionRepository).
 */
interface AuthorizationRepository {

    /** Signs in and stores the session; emits the accounts of the response. */
    fun login(login: String, password: String): Single<List<Any>>

    /** Renews the session id from the stored token. */
    fun refreshToken(): Single<Any>

    /**
     * Completes without a value on success; a failure arrives as the Completable's error.
     */
    fun changePassword(oldPassword: String, newPassword: String): Completable

    /** Deletes the user after checking the password. */
    fun deleteHometown(confirmPassword: String): Single<DeleteUserStatus>

    /** Logs out the session of the given token. */
    fun removeDevice(token: String): Completable

    /** Clears the stored session without a call. */
    fun clear()
}
