package errors

/**
 * A message of the server shown above a list (see message.ErrorMessage).
 */
typealias ErrorMessage = message.ErrorMessage
