/*
 * FilesForm is a Gson-mapped entry for a file already attached. It holds type, name, header, value
 * and a FilesParams with the file's details. Equality and hashing cover all five fields, nesting
 * through FilesParams.
 */
package forms

import com.google.gson.annotations.SerializedName

class FilesForm {
    // Тип формы
    @SerializedName("type")
    private val type: String? = null
    // Имя формы
    @SerializedName("name")
    private val name: String? = null
    // Заголовок
    @SerializedName("header")
    private val header: String? = null
    // Значение поля
    @SerializedName("value")
    val value: String? = null
    // Параметры файлов
    @SerializedName("params")
    val params: FilesParams? = null

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is FilesForm) return false

        if (type != o.type) return false
        if (name != o.name) return false
        if (header != o.header) return false
        if (value != o.value) return false
        // The comparison delegates to FilesParams.equals, so the file name, size, extension and
        // URL must all match.
        if (params != o.params) return false

        return true
    }

    override fun hashCode() : Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString()
            : String = "FilesForm(type=$type, name=$name, header=$header, value=$value, params=$params)"
}
