/*
 * Theme identity comes from the runtime class, so a subclass of a scheme gets its own id.
 */
package identity

import k9.a_2

/**
 * A theme that can tell itself apart from the others: its id is taken from its class, so two
 * instances of one scheme are the same theme.
 */
interface Identifiable : a_2 {
    fun id(): Int = javaClass.name.hashCode()
}
