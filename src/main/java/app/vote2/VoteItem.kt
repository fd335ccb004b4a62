/*
 * Holds one vote as Gson reads it, with each field bound to its JSON key through SerializedName,
 * so the description comes from the key "discription". Its nested Status turns a style string into
 * a numeric code, and both classes are Serializable.
 */
package app.vote2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoteItem(
    @SerializedName("id") val id: String,
    @SerializedName("theme") val theme: String,
    @SerializedName("discription") val description: String,
    @SerializedName("period") val period: String,
    @SerializedName("finishText") val finishText: String,
    @SerializedName("status") var status: Status,
    @SerializedName("files") val files: List<VoteFile>
) : Serializable {

    data class Status(
        @SerializedName("title") val title: String = "Пройден",
        @SerializedName("style") val style: String = "donesurvey"
    ) : Serializable{
        /**
         * Known styles map to 1 through 4, while any other string gives 0, so "donesurvey" yields
         * 4.
         */
        val styleCode
            get() =
                when (style) {
                    "active" -> 1
                    "completesurvey" -> 2
                    "newsurvey" -> 3
                    "donesurvey" -> 4
                    else -> 0
                }
    }

}
