/*
 * JvmField exposes a as a plain static field, so every reader gets the same scheduler instance.
 */
package yf

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Scheduler the presenters subscribe their requests on: RxJava's I/O scheduler.
 */
object a_2 {
    @JvmField
    val a: Scheduler = Schedulers.io()
}
