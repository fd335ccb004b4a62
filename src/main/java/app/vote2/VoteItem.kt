package app.vote2

import java.io.Serializable
import ye.b_2

data class VoteItem(
    @b_2("id") val id: String,
    @b_2("theme") val theme: String,
    @b_2("discription") val description: String,
    @b_2("period") val period: String,
    @b_2("finishText") val finishText: String,
    @b_2("status") var status: Status,
    @b_2("files") val files: List<VoteFile>
) : Serializable {

    /**
     * With no arguments a Status describes a completed survey, so its styleCode is 4.
     */
    data class Status(
        @b_2("title") val title: String = "Пройден",
        @b_2("style") val style: String = "donesurvey"
    ) : Serializable{
        /**
         * Any style other than the four listed strings, including a different letter case, gives
         * 0.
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
