/*
 * Holds one displayed message with author, text, time and files.
 */
package appeal.model

data class MessagePresentationModel(
    val id: Long,
    val author: String,
    val authorType: String,
    val message: String,
    val messageFiles: List<MessageFilePresentationModel>,
    val time: String
)
