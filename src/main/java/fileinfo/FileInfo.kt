/*
 * Gson maps a server file record onto six fields, and the class gives it value equality and a
 * readable string. equals and hashCode use the same fields, so two equal objects always get the
 * same hash.
 */
package fileinfo

import com.google.gson.annotations.SerializedName

// File
class FileInfo {
    // ID файла
    @SerializedName("ID")
    val fileId: Long = 0
    // MIME type файла
    @SerializedName("MimeType")
    private val mimeType: String? = null
    // Имя файла
    @SerializedName("Filename")
    private val fileName: String? = null
    // Заголовок файла
    @SerializedName("Title")
    val title: String? = null
    // Описание файла
    @SerializedName("Description")
    private val description: String? = null
    // Размер файла
    @SerializedName("Size")
    val size: Long = 0

    /**
     * Two records are equal only if every field matches, including the private ones, which no
     * caller can read directly.
     */
    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is FileInfo) return false

        if (fileId != o.fileId) return false
        if (mimeType != o.mimeType) return false
        if (fileName != o.fileName) return false
        if (title != o.title) return false
        if (description != o.description) return false
        if (size != o.size) return false

        return true
    }

    override fun hashCode() : Int {
        // A Long is folded into an Int by XOR-ing its high half with its low half, for example
        // 0x1_0000_0002 gives 1 xor 2 = 3.
        var result = (fileId xor (fileId ushr 32)).toInt()
        // On a nullable value, Kotlin's hashCode() returns 0 for null, so missing strings never
        // throw here.
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (size xor (size ushr 32)).toInt()
        return result
    }

    override fun toString()
            : String = "File(id=$fileId, mimeType=$mimeType, fileName=$fileName, title=$title, description=$description, size=$size)"
}
