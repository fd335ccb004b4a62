/*
 * Holds a listed file's name, size and extension, all read as strings.
 */
package app.forms

import com.google.gson.annotations.SerializedName

data class FilesParams(
    @SerializedName("filename") val fileName: String,
    @SerializedName("filesize") val fileSize: String,
    @SerializedName("file-ext") val fileExt: String
)
