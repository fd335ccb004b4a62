package app.session

/**
 * The numeric code travels with the message; it extends Throwable directly, not Exception.
 */
class SessionException(message: String?, val code: Int) : Throwable(message) {

    companion object {
        // Error messages reporting a missing or empty session id
        val messages = listOf(
            "Session-Id not be empty",
            "Session ID not be found",
            "Session-Id can not be empty",
            "Session-Id can't be empty"
        )
    }

}
