/*
 * FilesParams holds the details of one attached file as Gson reads them: name, size, extension and
 * URL. Equality and hashing use all four fields.
 */
package forms

import com.google.gson.annotations.SerializedName

class FilesParams {
    // Имя файла
    @SerializedName("filename")
    val fileName: String? = null
    // Размер файла
    @SerializedName("filesize")
    val fileSize: String? = null
    // Расширение файла
    @SerializedName("file-ext")
    val fileExt: String? = null
    // URL файла
    @SerializedName("file-url")
    private val fileUrl: String? = null

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is FilesParams) return false

        if (fileName != o.fileName) return false
        // The size is kept as a String, so it compares as text, for example "10" and "010" are
        // unequal.
        if (fileSize != o.fileSize) return false
        if (fileExt != o.fileExt) return false
        if (fileUrl != o.fileUrl) return false

        return true
    }

    override fun hashCode() : Int {
        var result = fileName.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + fileExt.hashCode()
        result = 31 * result + fileUrl.hashCode()
        return result
    }

    override fun toString()
            : String = "FilesParams(fileName=$fileName, fileSize=$fileSize, fileExt=$fileExt, fileUrl=$fileUrl)"
}
