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
