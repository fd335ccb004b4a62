/*
 * Gson-mapped cell with a required "text" title and a nullable "detailText" description.
 */
package app.apartment2

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class ApartmentCell(
    /**
     * Заголовок ячейки
     */
    @SerializedName("text") val text: String,
    /**
     * Описание ячейки
     */
    @SerializedName("detailText") val detailText: String?
)
