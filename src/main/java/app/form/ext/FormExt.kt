/*
 * Small lookups over form_v2 buttons and groups, and trimming of server file addresses to API
 * paths.
 */
package app.form.ext

import app.selratra.ru.selratra.domain.models.form_v2.Button
import app.selratra.ru.selratra.domain.models.form_v2.Group

/**
 * The button with this name, or null.
 */
fun findButton(name: String, buttons: List<Button>): Button? = buttons.firstOrNull { it.name == name }

/**
 * Runs [action] on every group with this name.
 */
fun List<Group>.withGroup(name: String, action: (Group) -> Unit) {
    // Every matching group runs, in list order; with no match, nothing runs.
    filter { it.name == name }.forEach(action)
}

/**
 * A file address of the server as a path of the API: the part from [apiPrefix] ("/2.0") on; an
 * address without it is used as it is.
 */
fun String.toDownloadPath(apiPrefix: String): String {
    val index = indexOf(apiPrefix)
    return if (index >= 0) substring(index) else this
}
