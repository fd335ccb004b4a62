/*
 * Classifies a numeric status code as a StatusType, kept alongside the message and error texts.
 */
package app.account

data class DeleteUserStatus(
    val statusCode: Int,
    val message: String?,
    val error: String?,
    val validationErrors: List<String>? = null
) {

    /**
     * Any code outside 0 to 2, such as 7, gives UNKNOWN_ERROR.
     */
    val statusType = when (statusCode) {
        0 -> StatusType.SUCCESS
        1 -> StatusType.VALIDATION_ERROR
        2 -> StatusType.SERVER_ERROR
        else -> StatusType.UNKNOWN_ERROR
    }
}
