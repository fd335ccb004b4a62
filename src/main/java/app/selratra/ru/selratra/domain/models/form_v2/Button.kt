/*
 * Form button model whose JSON "do" key maps to its Action; visible is its only mutable field.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Button(
        val type: String,
        val name: String,
        val label: String,
        val style: String,
        @SerializedName("do") val action: Action,
        var visible: Boolean,
        val lock: Boolean,
        val destName: String
) : Serializable
