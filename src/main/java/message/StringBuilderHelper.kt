package message

/**
 * Kinds of server messages above the meters and the type code MessageView draws each with.
 */
object StringBuilderHelper {

    enum class MessageTypes {
        INFO,
        ATTENTION,
        ERROR,
        SPECIAL
    }

    fun styleFor(type: MessageTypes): String = when (type) {
        MessageTypes.INFO -> "info"
        MessageTypes.ATTENTION -> "warning"
        MessageTypes.ERROR -> "danger"
        MessageTypes.SPECIAL -> "success"
    }
}
