package app.appeals

/**
 * The list's "add" button; an empty action means the user may not create appeals.
 */
data class AddButton(
    val text: String,
    val action: String
)
