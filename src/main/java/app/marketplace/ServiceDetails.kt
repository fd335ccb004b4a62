package app.marketplace

import com.google.gson.annotations.SerializedName

/**
 * Структура подробной информации об услуге
 */
data class ServiceDetails(
    /**
     * заголовок услуги
     */
    @SerializedName("title")
    val title: String,
    /**
     * единица измерения услуги ("час", "шт", ...)
     */
    @SerializedName("unit")
    val unit: String,
    /**
     * стоимость услуги
     */
    @SerializedName("cost")
    val cost: String,
    /**
     * подробное описание услуги
     */
    @SerializedName("description")
    val description: String?,
    /**
     * список изображений, связанных с услугой
     */
    @SerializedName("images")
    val images: List<Image>?
) {
    /**
     * One image of the service, read from the JSON keys "preview" and "original". The enclosing
     * images list is nullable, so no list is distinct from an empty one.
     */
    data class Image(
        @SerializedName("preview")
        val preview: String,
        @SerializedName("original")
        val original: String
    )
}
