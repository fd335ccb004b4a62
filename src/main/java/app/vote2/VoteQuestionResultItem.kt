package app.vote2

import ye.b_2

data class VoteQuestionResultItem(
    @b_2("questionResult") val questionResult: QuestionResult,
    @b_2("options") val options: List<Option2>
) {

    /**
     * True only when the type is "textarea" or "date"; a null or any other type is treated as
     * option-based.
     */
    val isTextInput: Boolean
        get() = listOf("textarea", "date")
            .contains(questionResult.type)

    /**
     * urls may be null but files may not; totalCounts is a string while totalSquare is a float.
     */
    data class QuestionResult(
        @b_2("questionId") val questionId: String,
        @b_2("question") val question: String,
        @b_2("totalCounts") val totalCounts: String,
        @b_2("totalSquare") val totalSquare: Float,
        @b_2("urls") val urls: List<String>?,
        @b_2("files") val files: List<File2>,
        @b_2("type") val type: String?
    )

    /**
     * isMyAnswer can be null, meaning neither true nor false.
     */
    data class Option2(
        @b_2("questionId") val questionId: String,
        @b_2("optionId") val optionId: String,
        @b_2("percent") val percent: Double,
        @b_2("option") val option: String,
        @b_2("optImage") val optImage: String,
        @b_2("counts") val counts: String,
        @b_2("squares") val squares: Float,
        @b_2("isMyAnswer") val isMyAnswer: Boolean?
    )

    data class File2(
        @b_2("id") val id: String,
        @b_2("title") val title: String,
        @b_2("size") val size: String,
        @b_2("extensions") val extensions: String,
        @b_2("url") val url: String
    )
}
