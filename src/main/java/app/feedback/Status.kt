package app.feedback

import ye.b_2

/**
 * Only id has a default, 0; label stays private.
 */
data class Status(
    @b_2("id")
    var id: Long = 0,
    @b_2("title")
    var title: String,
    @b_2("label")
    private var label: String,
    @b_2("color")
    var color: String
)
