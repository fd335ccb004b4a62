package app.model

class Page {

    var offset = 1

    var limit = 25

    var initial = true

    /**
     * Runs block once per creation or reset. The flag clears before block runs, so a block that
     * throws is not retried.
     */
    inline fun invokeOnce(block: () -> Unit) {
        if (initial) {
            initial = false
            block()
        }
    }

    /** Set when the last load failed. */
    var hasError = false

    /** Number of the page the next load asks for. */
    val page: Int get() = offset

    /**
     * The ways the lists hand a load to their paging: each runs it only when a load is due (see
     * invokeOnce); the result re-arms the paging when more pages remain.
     */
    fun submit(action: () -> Unit) = invokeOnce(action)
    fun execute(action: () -> Unit) = invokeOnce(action)
    fun enqueue(action: () -> Unit) = invokeOnce(action)
    fun once(action: () -> Unit) = invokeOnce(action)

    fun reset() {
        offset = 1
        limit = 25
        initial = true
    }

    /**
     * Equality and hashCode ignore initial.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false
        if (offset != other.offset) return false
        if (limit != other.limit) return false
        return true
    }

    override fun hashCode(): Int {
        return offset * 31 + limit
    }

    override fun toString(): String {
        return "Page(offset=$offset, limit=$limit)"
    }

}
