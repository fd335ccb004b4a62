package app.status

/**
 * Status of an appeal as the server sends it: a title and a colour written as hex without "#".
 */
data class AppealStatus(
    val title: String,
    val color: String
)
