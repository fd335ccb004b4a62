package app.feedback

import ye.b_2

/**
 * Both fields are private; comment may be null, rating may not.
 */
data class Rate(
    @b_2("rating")
    private val rating: Int,
    @b_2("comment")
    private val comment: String?
)
