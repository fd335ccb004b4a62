/*
 * Holds a form result string with a list of named error messages.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

data class FormError(
    val result: String?,
    val errors: List<Error>
) : Serializable {
    /**
     * One message tied to a name.
     */
    data class Error(
        val name: String,
        val message: String
    ) : Serializable
}
