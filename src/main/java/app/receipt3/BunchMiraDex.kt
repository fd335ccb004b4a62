package app.receipt3

import ye.b_2

/**
 * items may be null as well as empty; callers must handle both.
 */
data class BunchMiraDex(
    @b_2("items")
    val items: List<MiraDex>?
)
