/*
 * One value row of a meter; only value can change after construction.
 */
package model

data class ValuePresentationModel(
    val bet: String,
    val title: String?,
    var value: String?,
    val details: String?,
    val unit: String,
    val lock: Boolean
)
