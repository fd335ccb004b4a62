/*
 * Gson model whose JSON "cells" array fills the apartment list of cells.
 */
package app.apartment2

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class ApartmentInformation(
    /**
     * Информация о квартире
     */
    @SerializedName("cells") val apartment: List<ApartmentCell>
)
