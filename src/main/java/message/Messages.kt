/*
 * Holds a server message and the mapping from the app's message kinds to the style codes its views
 * use.
 */
package message

/**
 * A message of the server shown above a list: its title, text and type ("info", "warning" ...).
 */
data class ErrorMessage(
    val title: String,
    val text: String,
    val type: String
)

object StringBuilderHelper {

    /**
     * How a message is marked.
     */
    enum class MessageTypes {
        ERROR,
        ATTENTION,
        SPECIAL,
        INFO
    }

    /**
     * The type code MessageView shows a message of this type with.
     */
    @JvmStatic
    fun styleFor(type: MessageTypes): String = when (type) {
        // The when covers every MessageTypes value, so adding a value fails compilation until it
        // gets a code.
        MessageTypes.ERROR -> "danger"
        MessageTypes.ATTENTION -> "warning"
        MessageTypes.SPECIAL -> "success"
        MessageTypes.INFO -> "info"
    }
}
