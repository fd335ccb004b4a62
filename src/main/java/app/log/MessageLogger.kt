/*
 * Implements b_2.a_2 by passing each message to h_2.j with fixed arguments.
 */
package app.log

import oj.h_2
import app.log.b_2

class MessageLogger : b_2.a_2 {

    override fun a(message: String) {
        h_2.j(h_2.a, message, 0, 6)
    }
}
