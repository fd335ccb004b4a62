package requests

/**
 * The list's "add" button from the server: its text and the create-form action. An empty action
 * means the user may not file requests here.
 */
data class RequestMeta(
    val text: String,
    val action: String
)
