package model

import attachments.AttachedFile
import theme.ColorScheme

/**
 * One event of an appeal's history shown as a comment: who wrote it ("company" for the managing
 * company), its text, files and time, the status colour before and after it, and the actions the
 * user may take on it.
 */
data class InfoEvent(
    val type: String,
    val name: String,
    val message: String,
    val files: List<AttachedFile>,
    val dateTime: String,
    val statusColor: String?,
    val previousStatusColor: String?,
    val actions: List<String>,
    val colorScheme: ColorScheme
)
