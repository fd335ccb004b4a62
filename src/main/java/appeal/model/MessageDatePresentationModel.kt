/*
 * Wraps a date string as its own message-list entry.
 */
package appeal.model

data class MessageDatePresentationModel(
    val date: String
)
