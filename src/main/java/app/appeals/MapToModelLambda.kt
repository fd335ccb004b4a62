/*
 * Copies the fields across one by one. Only status gets a default, -1 when it is null, while
 * message and error pass through as they are.
 */
package app.appeals

import app.account.ApiResponse
import app.account.DeleteUserStatus

/**
 * The answer to a delete-user request as a DeleteUserStatus; a missing status counts as unknown.
 */
object MapToModelLambda : (ApiResponse) -> DeleteUserStatus {
    override fun invoke(response: ApiResponse): DeleteUserStatus =
        DeleteUserStatus(response.status ?: -1, response.message, response.error)
}
