/*
 * Describes an uploaded file as Gson reads it from JSON, with each field bound to a capitalized
 * key; ClientID may be null.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Модель загруженного файла
 */
data class FileUploaded(
    @SerializedName("ID")
    val id: Long,

    @SerializedName("MimeType")
    val mimeType: String,

    @SerializedName("Filename")
    val filename: String,

    @SerializedName("Title")
    val title: String,

    @SerializedName("Description")
    val description: String,

    @SerializedName("ClientID")
    val clientId: Long?,

    @SerializedName("Size")
    val size: Long,

    ) : Serializable {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it; it stays null
         * until assigned.
         */
        var sizeFormatted: String? = null
}
