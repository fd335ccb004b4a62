package app.model

import com.google.gson.annotations.SerializedName

/*
    Данный класс приходит от сервера
 */
data class EmptyMessage(
        @SerializedName("title") var title: String,
        @SerializedName("subtitle") var description: String,
        @SerializedName("type") var type: String
)
