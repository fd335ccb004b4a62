package message

/**
 * A message the server sends with meter history: title, text and its type code.
 */
data class ErrorMessage(
    val title: String,
    val text: String,
    val type: String
)
