package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable
import ye.b_2

/**
 * visible is mutable but counted in equals and hashCode, so toggling it changes equality.
 */
data class Button(
        val type: String,
        val name: String,
        val label: String,
        val style: String,
        @b_2("do") val action: Action,
        var visible: Boolean,
        val lock: Boolean,
        val destName: String
) : Serializable
