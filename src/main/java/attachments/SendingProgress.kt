/*
 * Two calls without arguments; each implementer decides what is shown.
 */
package attachments

/**
 * Shows that a message with its attachments is being sent: [onStart] when sending begins, [end]
 * when it has finished either way.
 */
interface SendingProgress {
    fun onStart()

    fun end()
}
