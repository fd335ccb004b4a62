/*
 * Holds one page of documents. Both fields stay null when the JSON omits their keys.
 */
package app.document.model

import com.google.gson.annotations.SerializedName

data class DocumentPage(
    @SerializedName("documents") val items: List<Document>?,
    @SerializedName("total_pages") val totalPages: Int?
)
