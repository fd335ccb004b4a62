/*
 * A fun interface, so a Kotlin lambda can stand for it directly.
 */
package hf

import sf.a_2

/**
 * Source of a single value created by [sf.a_2]: b receives the emitter and reports either one
 * value or an error to it.
 */
fun interface m<T> {
    fun b(emitter: a_2.a_3<T>)
}
