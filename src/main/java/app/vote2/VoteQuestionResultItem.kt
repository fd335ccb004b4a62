/*
 * Models the result of one question as Gson reads it. QuestionResult carries the question's
 * totals, attached files, URLs and a type string. Each Option2 carries an option's percent, counts
 * and squares, and whether it is the user's answer. isTextInput reads QuestionResult's type to
 * tell text or date questions from option-based ones.
 */
package app.vote2

import com.google.gson.annotations.SerializedName

data class VoteQuestionResultItem(
    @SerializedName("questionResult") val questionResult: QuestionResult,
    @SerializedName("options") val options: List<Option2>
) {

    /**
     * True only for the types "textarea" and "date", so a null or any other type gives false.
     */
    val isTextInput: Boolean
        get() = listOf("textarea", "date")
            .contains(questionResult.type)

    data class QuestionResult(
        @SerializedName("questionId") val questionId: String,
        @SerializedName("question") val question: String,
        @SerializedName("totalCounts") val totalCounts: String,
        @SerializedName("totalSquare") val totalSquare: Float,
        @SerializedName("urls") val urls: List<String>?,
        @SerializedName("files") val files: List<File2>,
        @SerializedName("type") val type: String?
    )

    /**
     * isMyAnswer is nullable, so a missing key leaves it null rather than false.
     */
    data class Option2(
        @SerializedName("questionId") val questionId: String,
        @SerializedName("optionId") val optionId: String,
        @SerializedName("percent") val percent: Double,
        @SerializedName("option") val option: String,
        @SerializedName("optImage") val optImage: String,
        @SerializedName("counts") val counts: String,
        @SerializedName("squares") val squares: Float,
        @SerializedName("isMyAnswer") val isMyAnswer: Boolean?
    )

    data class File2(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("size") val size: String,
        @SerializedName("extensions") val extensions: String,
        @SerializedName("url") val url: String
    )
}
