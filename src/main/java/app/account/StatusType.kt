/*
 * A plain enum with no fields, so entries differ only by name and ordinal.
 */
package app.account

/**
 * Outcome of an account deletion, from the status code of the server's answer.
 */
enum class StatusType {
    SUCCESS,
    VALIDATION_ERROR,
    SERVER_ERROR,
    UNKNOWN_ERROR
}
