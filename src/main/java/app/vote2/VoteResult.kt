/*
 * Groups the per-question results of one vote under its id and theme.
 */
package app.vote2

data class VoteResult(
    val voteId: String,
    val questions: List<VoteQuestionResultItem>,
    val theme: String
)
