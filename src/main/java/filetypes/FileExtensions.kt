/*
 * Lookup tables of lowercase extensions per document kind. Callers must strip the dot and
 * lowercase first, because "PDF" or ".pdf" match no set.
 */
package filetypes

/**
 * File extensions (lowercase, without the dot) by the kind of document the file icons colour
 * them as.
 */
object FileExtensions {
    val docExtensions = setOf("doc", "docx", "odt", "rtf", "txt")
    val xlsExtensions = setOf("xls", "xlsx", "ods", "csv")
    val picExtensions = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
    val videoExtensions = setOf("mp4", "mov", "avi", "mkv", "3gp", "webm")
    val pdfExtensions = setOf("pdf")
    val archiveExtensions = setOf("zip", "rar", "7z", "tar", "gz")
}
