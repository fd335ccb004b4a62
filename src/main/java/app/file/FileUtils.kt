/*
 * Turns a FileInfo into a FilePresentationModel, showing the size in KB or MB through
 * formatDecimal and the type as the upper-cased text after the title's last dot.
 */
package app.file

import fileinfo.FileInfo
import files.FilePresentationModel
import java.util.Locale

object FileUtils {
    //Оставляем 2 знака после запятой, нулевые копейки отбрасываем
    @JvmStatic
    fun formatDecimal(value: Double): String {
        val nativeString = String.format("%,.2f", value)
        val parts = nativeString.split(",")
        // Under a decimal-comma locale, 12.0 formats as "12,00", splits into "12" and "00", and
        // "12" is returned.
        return if (parts.size > 1 && parts[1] == "00") parts[0] else nativeString
    }

    @JvmStatic
    fun fileToPresentationModels(file: FileInfo): FilePresentationModel {
        //ID файла
        val id = file.fileId
        //Заголовок файла
        val title = file.title.orEmpty()
        //Размер файла
        val size = if (file.size < 1024000L) {
            formatDecimal(file.size.toDouble() / 1024) + " KB"
        } else {
            formatDecimal(file.size.toDouble() / (1024 * 1024)) + " MB"
        }
        //Тип файла
        val type = title.split(".").last().uppercase(Locale.getDefault())

        return FilePresentationModel(id, title, size, type)
    }
}
