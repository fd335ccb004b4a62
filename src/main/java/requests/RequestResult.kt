package requests

/**
 * Outcome of a sent request, with the message to show.
 */
data class RequestResult(val message: String)
