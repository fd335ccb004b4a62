/*
 * Holds one attached file's display fields, all text except the id.
 */
package appeal.model

data class MessageFilePresentationModel(
    val id: Long,
    val authorType: String,
    val title: String,
    val size: String,
    val ext: String,
    val url: String
)
