/*
 * Holds one appeal message with its author, date and time strings, and attached files.
 */
package app.appeal2

data class Message(
    val id: Long,
    val author: String,
    val authorType: String,
    val message: String,
    val date: String,
    val time: String,
    val files: List<MessageFile>,
)
