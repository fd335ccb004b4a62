/*
 * Holds one message's title, text and color strings; its type may be null.
 */
package model

data class MessagePresentationModel(
    val title: String,
    val text: String,
    val color: String,
    val type: String?
)
