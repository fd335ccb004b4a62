/*
 * Gson reads a single-file upload field into this class: type, name, header, placeholder and its
 * nested FileParams. Equality and hashing cover all five fields, so two forms match only if their
 * params match too.
 */
package forms

import com.google.gson.annotations.SerializedName

class FileForm {
    // Тип формы
    @SerializedName("type")
    private val type: String? = null
    // Имя формы
    @SerializedName("name")
    private val name: String? = null
    // Заголовок формы
    @SerializedName("header")
    private val header: String? = null
    // Заполнитель
    @SerializedName("placeholder")
    val placeholder: String? = null
    // Параметры файлов
    @SerializedName("params")
    val fileParams: FileParams? = null

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is FileForm) return false

        if (type != o.type) return false
        if (name != o.name) return false
        if (header != o.header) return false
        if (placeholder != o.placeholder) return false
        // The comparison delegates to FileParams.equals, which compares every upload setting.
        if (fileParams != o.fileParams) return false

        return true
    }

    override fun hashCode() : Int {
        // Null strings and null params each contribute 0 to the running 31-multiplied hash.
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + placeholder.hashCode()
        result = 31 * result + fileParams.hashCode()
        return result
    }

    override fun toString()
            : String = "FileForm(type=$type, name=$name, header=$header, placeholder=$placeholder, fileParams=$fileParams)"
}
