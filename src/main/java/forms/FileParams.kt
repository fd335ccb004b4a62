/*
 * FileParams holds the upload limits of a file field, read by Gson and nested inside FileForm.
 * These limits are the multiple flag, the max count, the storage URL, the names and the allowed
 * MIME types. All five fields take part in equality and hashing, including the private flag and
 * count.
 */
package forms

import com.google.gson.annotations.SerializedName

class FileParams {
    // Признак множественности файлов
    @SerializedName("multiple")
    private val multiple = false
    // Максимальное число файлов для загрузки
    @SerializedName("max_count")
    private val maxCount = 0
    // URL для загрузки файла
    @SerializedName("storage_url")
    val storageUrl: String? = null
    // Имена
    @SerializedName("names")
    val names: String? = null
    // Список MIME типов файлов для загрузки
    @SerializedName("mime-types")
    val mimeTypes: List<String>? = null

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is FileParams) return false

        if (multiple != o.multiple) return false
        if (maxCount != o.maxCount) return false
        if (storageUrl != o.storageUrl) return false
        if (names != o.names) return false
        // List equality compares elements in order, so the same MIME types listed in a different
        // order make the params unequal.
        if (mimeTypes != o.mimeTypes) return false

        return true
    }

    override fun hashCode() : Int {
        // The flag becomes 1 or 0 and maxCount is added as is, for example multiple=true and
        // maxCount=5 gives 31*1+5=36 before the strings are mixed in.
        var result = if (multiple) 1 else 0
        result = 31 * result + maxCount
        result = 31 * result + storageUrl.hashCode()
        result = 31 * result + names.hashCode()
        result = 31 * result + mimeTypes.hashCode()
        return result
    }

    override fun toString()
            : String = "FileParams(multiple=$multiple, maxCount=$maxCount, storageUrl=$storageUrl, names=$names, mimeTypes=$mimeTypes)"
}
