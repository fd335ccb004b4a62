/*
 * Holds a fun interface, so a lambda can serve as the logger.
 */
package app.log

/**
 * HTTP logging names: a_2 is the logger that receives each log line of a request.
 */
object b_2 {
    fun interface a_2 {
        fun a(message: String)
    }
}
