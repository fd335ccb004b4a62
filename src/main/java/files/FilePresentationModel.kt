/*
 * Carries one file's id, plus its title, size and extension as text.
 */
package files

data class FilePresentationModel(
    val id: Long,
    val title: String,
    val size: String,
    val ext: String
)
