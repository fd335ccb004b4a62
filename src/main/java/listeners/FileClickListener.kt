/*
 * Implements the (AttachedFile) -> Unit function type, so it can be passed where such a lambda is
 * expected.
 */
package listeners

import attachments.AttachedFile

/**
 * A tap on a file of a form field: hands the file's address and name to [onClick].
 */
class FileClickListener(
    private val onClick: (url: String, filename: String) -> Unit
) : (AttachedFile) -> Unit {
    override fun invoke(file: AttachedFile) {
        onClick(file.url, file.name)
    }
}
